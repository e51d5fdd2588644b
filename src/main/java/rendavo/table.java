package rendavo;

public class table
{
	public int[] sin = new int[1024];
	public int[] cos = new int[1024];

	public table()
	{
		// 1024 entries per full turn, values in 16.16 fixed point
		for (int i = 0; i < 1024; i++)
		sin[i] = (int)(Math.sin(i / 162.97464375557243) * 65536.0);
		// cos uses the same scale, so it equals sin shifted by 256.
		for (int i = 0; i < 1024; i++)
		cos[i] = (int)(Math.cos(i / 162.97464375557243) * 65536.0);
	}
}

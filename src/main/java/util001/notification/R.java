package util001.notification;

public final class R
{
	private R()
	{
	}
}

package MelnoVio;

/**
 * The full-screen size that SplashCanvas records; later sizes are compared with it. AD_ZONE is the
 * ad zone name that AdCanvas asks for.
 */
final class ScreenSize
{
	static int width, height;
	static final String AD_ZONE = "MelnoVio";
}

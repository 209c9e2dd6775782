package MelnoVio;

import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Starts the game in MicroEmulator's headless host, as the host does, and hands it keys, taps and
 * soft-key commands as a player would.
 */
final class Host
{
	/**
	 * The running game, started first when there is none (at the start, or after a test ended it).
	 */
	static ApplicationMidlet midlet()
	{
		Object midlet = MIDletBridge.getCurrentMIDlet();
		if (!(midlet instanceof ApplicationMidlet) || (MIDletBridge.getMIDletContext((ApplicationMidlet) midlet) == null))
		{
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MelnoVio.ApplicationMidlet" });
			midlet = MIDletBridge.getCurrentMIDlet();
		}
		return (ApplicationMidlet) midlet;
	}

	static boolean ended(ApplicationMidlet midlet)
	{
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	static Displayable current()
	{
		return Display.getDisplay(midlet()).getCurrent();
	}

	static DisplayAccess access()
	{
		return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
	}

	static void key(int keyCode)
	{
		access().keyPressed(keyCode);
		access().keyReleased(keyCode);
	}

	static void tap(int x, int y)
	{
		access().pointerPressed(x, y);
		access().pointerReleased(x, y);
	}

	/**
	 * Presses the soft key that shows the command with this label, once it shows.
	 */
	static void command(final String label)
	{
		final Command[] found = new Command[1];
		waitFor(() -> {
			for (Enumeration e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();)
			{
				Command command = ((SoftButton) e.nextElement()).getCommand();
				if ((command != null) && command.getLabel().equals(label))
					found[0] = command;
			}
			return found[0] != null;
		});
		access().commandAction(found[0], current());
	}

	static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000L;
		while (!condition.getAsBoolean() && (System.currentTimeMillis() < end))
			sleep(20L);
		assertTrue(condition.getAsBoolean());
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * The menu, once the splash has handed over to it.
	 */
	static AdConfig menu()
	{
		waitFor(() -> !(current() instanceof SplashCanvas));
		midlet().showGame();
		waitFor(() -> current() instanceof AdConfig);
		return (AdConfig) current();
	}

	/**
	 * Chooses a menu item (0 Play, 1 Disclaimer, 2 Exit) with Down and Fire.
	 */
	static void choose(int item)
	{
		final AdConfig menu = menu();
		while (menu.selected != item)
		{
			final int next = (menu.selected + 1) % 3;
			key(-2);
			waitFor(() -> menu.selected == next);
		}
		key(-5);
	}
}

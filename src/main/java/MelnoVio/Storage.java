package MelnoVio;

import javax.microedition.rms.RecordStore;

/**
 * The game's persistent values, one record store a key, the value in its first record.
 */
final class Storage
{
	/**
	 * The value last written under key, or "" when there is none or the store can't be read.
	 */
	static String read(String key)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(key, false);
			try
			{
				return new String(store.getRecord(1));
			}
			finally
			{
				store.closeRecordStore();
			}
		}
		catch (Exception e)
		{
			return "";
		}
	}

	static void write(String key, String value)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes();
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

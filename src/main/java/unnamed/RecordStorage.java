/*
 * Saves and loads one SaveData object as record 1 of a record store named from the arguments. Both
 * public methods open the store through openStore, return early when that fails, and close the
 * store in finally on every later path. After a leading version int, the remaining fields are
 * written and read only when the version is below n, in one fixed order that the two methods must
 * keep identical. Errors are printed; loading then returns null and saving stores nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage
{
    /**
     * The store name joins a fixed prefix, the first two strings, the third (or "00" when null or
     * empty) and the int, e.g. ("a", "b", null, x, 3) gives "dcnab003"; the fourth string plays no
     * part. The store is created if missing, and any exception yields null.
     */
    private static RecordStore openStore(final String s, final String str, final String s2, final String s3, final int i) {
        RecordStore recordStore = null;
        try {
            String str2 = s2;
            if (str2 == null || str2.length() == 0) {
                str2 = "00";
            }
            if (s3 != null) {
                s3.length();
            }
            recordStore = RecordStore.openRecordStore("dcn" + s + str + str2 + i, true, 1, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return recordStore;
    }
    
    public static SaveData loadRecord(final String s, final String s2, final String s3, final String s4, final int n) {
        final RecordStore store = openStore(s, s2, s3, s4, n);
        if (store == null) {
            return null;
        }
        try {
            // An empty store returns null, the same result as a failed open.
            if (store.getNumRecords() == 0) {
                return null;
            }
            final byte[] data = new byte[store.getRecordSize(1)];
            final int length = store.getRecord(1, data, 0);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data, 0, length);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            final SaveData saveData = new SaveData();
            final int version = dataInputStream.readInt();
            saveData.setVersion(version);
            // A record holding only the 4-byte version, or one whose version is not below n,
            // yields a SaveData with just the version set. E.g. with n 3, version 2 reads all
            // fields and version 3 reads none.
            if (version < n && data.length > 4) {
                saveData.setId(dataInputStream.readInt());
                saveData.setName(dataInputStream.readUTF());
                saveData.setCode(dataInputStream.readUTF());
                saveData.setToken(dataInputStream.readUTF());
                saveData.setLevel(dataInputStream.readInt());
                saveData.setKey(dataInputStream.readUTF());
                saveData.setTag(dataInputStream.readUTF());
                saveData.setEnabled(dataInputStream.readBoolean());
                saveData.setCount(dataInputStream.readInt());
                saveData.setTimestamp(dataInputStream.readLong());
            }
            byteArrayInputStream.close();
            dataInputStream.close();
            return saveData;
        }
        catch (Exception ex) {
            // A record too short for the expected fields makes a read throw, so the load returns
            // null rather than a half-filled object.
            ex.printStackTrace();
            return null;
        }
        finally {
            try {
                store.closeRecordStore();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    public static void saveRecord(final SaveData saveData, final String s, final String s2, final String s3, final String s4, final int n) {
        final RecordStore store = openStore(s, s2, s3, s4, n);
        if (store == null) {
            return;
        }
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(saveData.getVersion());
            // Must match the condition in loadRecord, or the fields would be read back misaligned.
            if (saveData.getVersion() < n) {
                dataOutputStream.writeInt(saveData.getId());
                dataOutputStream.writeUTF(saveData.getName());
                dataOutputStream.writeUTF(saveData.getCode());
                dataOutputStream.writeUTF(saveData.getToken());
                dataOutputStream.writeInt(saveData.getLevel());
                dataOutputStream.writeUTF(saveData.getKey());
                dataOutputStream.writeUTF(saveData.getTag());
                dataOutputStream.writeBoolean(saveData.isEnabled());
                dataOutputStream.writeInt(saveData.getCount());
                dataOutputStream.writeLong(saveData.getTimestamp());
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The first save adds the record, which gets ID 1 in a new store; later saves
            // overwrite record 1, the only one loadRecord reads.
            if (store.getNumRecords() == 0) {
                store.addRecord(byteArray, 0, byteArray.length);
            }
            else {
                store.setRecord(1, byteArray, 0, byteArray.length);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                store.closeRecordStore();
            }
            catch (RecordStoreNotOpenException ex2) {
                ex2.printStackTrace();
            }
            catch (RecordStoreException ex3) {
                ex3.printStackTrace();
            }
        }
    }
}

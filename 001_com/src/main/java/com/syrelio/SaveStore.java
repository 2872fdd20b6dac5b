/*
 * Keeps one integer in a record store named "rms". The constructor seeds it with
 * LevelSelectCanvas.unlockState when the store is empty, and readValue reads it back. Each call
 * opens and closes the store.
 */
package com.syrelio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	public RecordStore store;

	public SaveStore() {
		try {
			store = RecordStore.openRecordStore("rms", true);
			if (store.getNumRecords() <= 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(LevelSelectCanvas.unlockState);
				byte[] data = baos.toByteArray();
				store.addRecord(data, 0, data.length);
				dos.close();
				baos.close();
			}
			store.closeRecordStore();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final int readValue() {
		int value = 0;
		try {
			store = RecordStore.openRecordStore("rms", true);
			// Record 1 is the first record the constructor adds; any failure leaves the result 0.
			byte[] record = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(record);
			DataInputStream dis = new DataInputStream(bais);
			value = dis.readInt();
			dis.close();
			bais.close();
			System.out.println(value);
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return value;
	}

	// Repassa a exceção original sem encapsulá-la
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast throws the original Throwable unchanged without a throws clause. The
		// return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}

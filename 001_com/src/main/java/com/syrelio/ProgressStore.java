/*
 * Keeps a single int in the record store named "rms". The constructor opens or creates the store,
 * adds the current PuzzleCanvas.lastResult as its only record when the store is empty, and closes
 * it. readProgress reopens the store and reads the int back from record 1. Each call opens and
 * closes the store itself, so the store field is not left open between successful calls.
 */
package com.syrelio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ProgressStore {
    public RecordStore store;

    public ProgressStore() {
        try {
            this.store = RecordStore.openRecordStore("rms", true);
            if (this.store.getNumRecords() <= 0) {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                dataOutputStream.writeInt(PuzzleCanvas.lastResult);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                this.store.addRecord(byteArray, 0, byteArray.length);
                dataOutputStream.close();
                byteArrayOutputStream.close();
            }
            this.store.closeRecordStore();
        } catch (Throwable thrown) {
            // Any throwable from opening, writing or closing the store is passed on unchanged.
            throw ProgressStore.<RuntimeException>rethrow(thrown);
        }
    }

    public final int readProgress() {
        int value = 0;
        try {
            this.store = RecordStore.openRecordStore("rms", true);
            // Record ids start at 1, so this is the record the constructor added to an empty
            // store.
            final byte[] record = this.store.getRecord(1);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            value = dataInputStream.readInt();
            dataInputStream.close();
            byteArrayInputStream.close();
            System.out.println(value);
            this.store.closeRecordStore();
            return value;
        } catch (Exception ex) {
            // Any failure before readInt returns 0, and a failure after it still returns the value
            // that was read.
            return value;
        }
    }

    // Passes checked exceptions on unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Checks that an activation record written by SoundPlayer.saveRecord is read back by
 * SoundPlayer.loadRecord. A state below the version brings back every SaveData field, and a state
 * at the version is stored as the state alone, over the same single record.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.SaveData;

/** Job 16: the activation record, written and read in store "dcn" + cid + tid + lid + version. */
public class ActivationRecordTest {

    @Test
    public void savedRecordReadsBackWholeOrAsStateAlone() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        // Before any save the store holds no record, so the load gives null.
        assertNull(SoundPlayer.loadRecord("171", "002", "00", "000", 2));
        SaveData data = new SaveData();
        data.setRecordState(1);
        data.setCode(7);
        data.setName("name");
        data.setLabel("label");
        data.setDetail("detail");
        data.setCount(3);
        data.setKey("key");
        data.setValue("value");
        data.setEnabled(true);
        data.setAmount(200);
        data.setTime(123456789L);
        // State 1 is below the version 2 passed here, so the whole SaveData is written.
        SoundPlayer.saveRecord(data, "171", "002", "", "000", 2);
        SaveData read = SoundPlayer.loadRecord("171", "002", "00", "000", 2);
        assertEquals(1, read.getRecordState());
        assertEquals(7, read.getCode());
        assertEquals("name", read.getName());
        assertEquals("label", read.getLabel());
        assertEquals("detail", read.getDetail());
        assertEquals(3, read.getCount());
        assertEquals("key", read.getKey());
        assertEquals("value", read.getValue());
        assertTrue(read.isEnabled());
        assertEquals(200, read.getAmount());
        assertEquals(123456789L, read.getTime());

        // A state at the version or above is stored alone, over the same record.
        data.setRecordState(2);
        SoundPlayer.saveRecord(data, "171", "002", "00", "000", 2);
        // The store is opened directly, with create set to false, to check its layout.
        RecordStore store = RecordStore.openRecordStore("dcn171002002", false);
        assertEquals(1, store.getNumRecords());
        // After the second save the store still holds one record, and that record is 4 bytes, the
        // size of the int state alone.
        assertEquals(4, store.getRecordSize(1));
        store.closeRecordStore();
        read = SoundPlayer.loadRecord("171", "002", "00", "000", 2);
        assertEquals(2, read.getRecordState());
        // Only the state comes back, so the name read from the record is null.
        assertNull(read.getName());
    }
}

/*
 * Wraps one prefetched media Player built from a bundled resource. Static helpers separately keep
 * one SaveData record in a record store named from the given ids and version. loadRecord and
 * saveRecord both go through openStore, share one field order, and close the store before
 * returning.
 */
package com.syrelio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.SaveData;

public class SoundPlayer {
	/**
	 * Stays null after a failed load or the no-argument constructor.
	 */
	Player player;
	public SoundPlayer(String resourceId, String type) {
		InputStream stream = null;
		try {
			stream = this.getClass().getResourceAsStream(resourceId);
			player = Manager.createPlayer(stream, type);
			player.setLoopCount(1);
			// Prefetching after realize acquires resources up front, so playback can start with
			// less delay.
			player.realize();
			player.prefetch();
			return;
		} catch (IOException e) {
		} catch (MediaException e) {
		} catch (IllegalArgumentException e) {
			// A missing resource gives a null stream, which createPlayer refuses.
		}
		// Only a failure gets here: a player that was made is closed, else the stream is.
		if (player != null) {
			player.close();
			player = null;
		} else if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	public SoundPlayer() {
	}

	private static RecordStore openStore(String cid, String tid, String lid,
			String pid, int version) {
		RecordStore res = null;
		try {
			// A null or empty lid becomes "00", and pid is not part of the name. For example, cid
			// "1", tid "2", lid null and version 3 give "dcn12003".
			if (lid == null || lid.length() == 0)
				lid = "00";
			StringBuffer sb = new StringBuffer();
			sb.append("dcn").append(cid).append(tid).append(lid);
			sb.append(version);

			// AUTHMODE_ANY with writable set lets other suites share the store. A name over 32
			// characters or any other error returns null.
			res = RecordStore.openRecordStore(sb.toString(), true,
					RecordStore.AUTHMODE_ANY, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public static SaveData loadRecord(String cid, String tid, String lid,
			String pid, int version) {

		RecordStore rs = openStore(cid, tid, lid, pid, version);
		if (rs == null) {
			return null;
		}
		SaveData data = null;
		try {
			if (rs.getNumRecords() == 0) {
				return null;
			}
			byte[] temp = new byte[rs.getRecordSize(1)];
			int len = rs.getRecord(1, temp, 0);
			ByteArrayInputStream bais = new ByteArrayInputStream(temp, 0, len);
			DataInputStream dis = new DataInputStream(bais);
			data = new SaveData();
			int record = dis.readInt();
			data.setRecordState(record);
			// The remaining fields exist only for a state below version and are read in
			// saveRecord's order. With version 3, state 2 loads everything and state 3 loads only
			// the state.
			if ((record < version) && (temp.length > 4)) {
				data.setCode(dis.readInt());
				data.setName(dis.readUTF());
				data.setLabel(dis.readUTF());
				data.setDetail(dis.readUTF());
				data.setCount(dis.readInt());
				data.setKey(dis.readUTF());
				data.setValue(dis.readUTF());
				data.setEnabled(dis.readBoolean());
				data.setAmount(dis.readInt());
				data.setTime(dis.readLong());
			}
			bais.close();
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			data = null;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return data;
	}

	public static void saveRecord(SaveData saveData, String cid, String tid,
			String lid, String pid, int version) {
		RecordStore rs = openStore(cid, tid, lid, pid, version);
		if (rs != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(saveData.getRecordState());
				// Writing fields only below version matches loadRecord. A null string field makes
				// writeUTF throw, and then nothing is stored.
				if (saveData.getRecordState() < version) {
					dos.writeInt(saveData.getCode());
					dos.writeUTF(saveData.getName());
					dos.writeUTF(saveData.getLabel());
					dos.writeUTF(saveData.getDetail());
					dos.writeInt(saveData.getCount());
					dos.writeUTF(saveData.getKey());
					dos.writeUTF(saveData.getValue());
					dos.writeBoolean(saveData.isEnabled());
					dos.writeInt(saveData.getAmount());
					dos.writeLong(saveData.getTime());
				}
				byte[] temp = baos.toByteArray();
				// An empty store gets record 1; otherwise record 1 is overwritten.
				if (rs.getNumRecords() == 0) {
					rs.addRecord(temp, 0, temp.length);
				} else {
					rs.setRecord(1, temp, 0, temp.length);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

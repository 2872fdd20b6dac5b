/*
 * Callback whose onResult handles the outcome reported to a PuzzleCanvas. On success it advances
 * the canvas to the next level, sets gameState to 4, adds 5 to both LevelSelectCanvas.unlockState
 * and PuzzleCanvas.lastResult, writes each value as an int into record 1 of the "rms" record
 * store, and clears activationPending. On failure it only sets activationPending. In both cases it
 * repaints the canvas.
 */
package com.syrelio;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import unnamed.Callback;

final class SaveCallback implements Callback {
    private final PuzzleCanvas canvas;  // 保存 PuzzleCanvas 实例，用于在回调内访问其它组件

    // 构造方法：接收 PuzzleCanvas 引用并保存
    SaveCallback(final PuzzleCanvas canvas) {
        this.canvas = canvas;
    }

    // 结果回调
    public final void onResult(final boolean success) {
        if (success) {
            // 成功时：推进关卡、更新持久化数据并重绘界面
            this.canvas.nextLevel(); // 推进到下一关或更新关卡状态
            PuzzleCanvas.gameState = 4;
            // The value goes up even if the write below fails, so memory and the store can differ
            // until the next successful save.
            LevelSelectCanvas.unlockState += 5;
            // 将新的解锁状态写入记录存储
            final SaveStore progressStore = LevelSelectCanvas.progressStore;
            try {
                // 打开记录存储空间
                progressStore.store = RecordStore.openRecordStore("rms", true);
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                // writeInt produces 4 big-endian bytes, so the record holds exactly 4 bytes.
                dos.writeInt(LevelSelectCanvas.unlockState);
                final byte[] data = baos.toByteArray();
                progressStore.store.setRecord(1, data, 0, data.length);
                dos.close();
                baos.close();
                progressStore.store.closeRecordStore();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Each save has its own try, so this increment and write happen whether or not the
            // first save succeeded.
            PuzzleCanvas.lastResult += 5;
            // 将新的 lastResult 写入记录存储
            final ProgressStore saveStore = PuzzleCanvas.saveStore;
            try {
                // 打开记录存储空间
                saveStore.store = RecordStore.openRecordStore("rms", true);
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                // 写入 lastResult 整型数据
                dos.writeInt(PuzzleCanvas.lastResult);
                final byte[] data = baos.toByteArray();
                // 更新或设置记录（覆盖记录号 1 的数据）
                saveStore.store.setRecord(1, data, 0, data.length);
                // 关闭流并关闭记录存储
                dos.close();
                baos.close();
                saveStore.store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 清除提示标志
            PuzzleCanvas.activationPending = false;
            System.out.println("callback-----YES");
            this.canvas.repaint();
        } else {
            // 失败时将提示标志置为 true
            PuzzleCanvas.activationPending = true;
            System.out.println("callback-----NO");
            this.canvas.repaint();
        }
    }
}

/*
 * Stores the player's level as one int in record 1 of a RecordStore named after the GameConfig
 * seed. getInstance builds the singleton on its first call. It then opens the store and either
 * writes level 0 to an empty store or reads the level back from record 1, and always closes the
 * store in finally. setLevel updates the field, reopens the store, adds or overwrites record 1,
 * and closes it again. Between calls, store is null. Any I/O exception is swallowed, leaving the
 * in-memory level as the only result. The seed must be set before the first getInstance call,
 * which GameMidlet's constructor does.
 */
package com.valroto.jiang;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameConfig;

/**
 * 游戏存档管理类，负责管理游戏进度数据的存储和读取。
 * <p>
 * 该类使用 Java ME 的 RecordStore 来持久化游戏进度（当前关卡），
 * 并提供单例模式访问。
 */
public final class SaveManager {

    /** 单例实例引用 */
    private static SaveManager instance = null;

    /** 当前游戏关卡 */
    private int level = 0;

    /** RecordStore 的存储名称，基于游戏种子 */
    private String storeName = "zhiwudazjiangshi";

    /** RecordStore 实例引用 */
    private RecordStore store = null;

    /**
     * 获取存档管理器的单例实例。
     * <p>
     * 如果实例不存在，则创建一个新的并从 RecordStore 中加载已保存的关卡数据。
     * </p>
     *
     * @return SaveManager 单例实例
     */
    public static SaveManager getInstance() {
        if (SaveManager.instance == null) {
            SaveManager.instance = new SaveManager();
            // openStore runs outside the try, so an IllegalArgumentException from a missing or
            // short seed is thrown out of getInstance.
            SaveManager.instance.openStore();
            try {
                // An empty store gets the default level 0 as a 4-byte int. In a fresh RecordStore
                // the first added record gets ID 1, which is the ID the else branch reads.
                if (SaveManager.instance.getStore().getNumRecords() == 0) {
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeInt(SaveManager.instance.level);
                    final byte[] b = bos.toByteArray();
                    SaveManager.instance.getStore().addRecord(b, 0, b.length);
                } else {
                    final byte[] b = SaveManager.instance.getStore().getRecord(1);

                    final ByteArrayInputStream bis = new ByteArrayInputStream(b);
                    DataInputStream dis = new DataInputStream(bis);
                    SaveManager.instance.level = dis.readInt();
                }
            } catch (Exception e) {
                // Ignore
            } finally {
                // The store is closed even when the read or write failed, so store is null again
                // afterwards.
                SaveManager.instance.closeStore();
            }
        }
        return SaveManager.instance;
    }

    /**
     * 私有构造函数，由单例模式调用。
     * <p>
     * 初始化存储名称为游戏配置中的种子值。
     * </p>
     */
    private SaveManager() {
        // The seed replaces the default store name set on the field.
        this.storeName = GameConfig.getInstance().getSeed();
    }

    /**
     * 打开 RecordStore。
     * <p>
     * 如果 RecordStore 尚未打开，则尝试创建或打开名为 storeName 的 RecordStore。
     * </p>
     *
     * @throws IllegalArgumentException 如果存储名称未设置或长度小于 2
     */
    private void openStore() {
        // RecordStore names must not be empty, and this check also rejects names of a single
        // character.
        if (this.storeName == null || this.storeName.length() < 2) {
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        }
        if (this.store == null) {
            try {
                // The true argument creates the store if it does not exist. If opening fails,
                // store stays null, and the callers' catch(Exception) absorbs the failures that
                // follow.
                this.store = RecordStore.openRecordStore(this.storeName, true);
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭 RecordStore。
     * <p>
     * 如果 RecordStore 已打开，则关闭它并将引用置为 null。
     * </p>
     */
    private void closeStore() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            // Clearing the reference lets the next openStore or getStore open the store again.
            this.store = null;
        }
    }

    /**
     * 获取 RecordStore 实例。
     * <p>
     * 如果 RecordStore 尚未打开，则先打开它。
     * </p>
     *
     * @return RecordStore 实例
     */
    private RecordStore getStore() {
        if (this.store == null) {
            this.openStore();
        }
        return this.store;
    }

    /**
     * 获取当前关卡。
     *
     * @return 当前关卡数字
     */
    public final int getLevel() {
        return level;
    }

    /**
     * 设置当前关卡并保存到 RecordStore。
     * <p>
     * 如果指定的关卡大于或等于 27，则不进行任何操作。
     * 否则，将关卡数据写入 RecordStore，以便下次启动时恢复。
     * </p>
     *
     * @param level 要设置的关卡数字
     */
    public final void setLevel(int level) {
        // Levels of 27 and above are neither saved nor kept in memory; setLevel(27) leaves level
        // unchanged.
        if (level >= 27) {
            return;
        }
        // The field is updated before the write, so getLevel reports the new value even if saving
        // fails.
        this.level = level;
        this.openStore();
        try {

            // Both branches write the same 4 bytes. An empty store gets a new record, and
            // otherwise record 1 is overwritten in place.
            if (this.getStore().getNumRecords() == 0) {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeInt(this.level);
                final byte[] b = bos.toByteArray();
                this.getStore().addRecord(b, 0, b.length);
            } else {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeInt(this.level);
                final byte[] b = bos.toByteArray();
                this.getStore().setRecord(1, b, 0, b.length);
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            // Closing after each save keeps the store closed between calls.
            this.closeStore();
        }
    }
}

/*
 * Stand-in for the SMS activation SDK's activation record: the fields that
 * com.syrelio.SoundPlayer.saveRecord writes and loadRecord reads back.
 */
package unnamed;

public final class SaveData {
    private int recordState;
    private int code;
    private String name;
    private String label;
    private String detail;
    private int count;
    private String key;
    private String value;
    private boolean enabled;
    private int amount;
    private long time;

    public int getRecordState() { return recordState; }
    public void setRecordState(int recordState) { this.recordState = recordState; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}

/*
 * Carries one saved record between the game and RecordStorage as plain fields, each with a getter
 * and a setter that store and return the value unchanged. Nothing is checked, so a setter given
 * null keeps null. The five String fields start empty, and the numbers and the flag start at zero
 * or false until they are set.
 */
package unnamed;

/** The record that RecordStorage reads and writes. */
public final class SaveData {
    private int version;
    private int id;
    /**
     * Starts as an empty string, as do code, token, key and tag, so a record whose strings were
     * never set still returns non-null text.
     */
    private String name = "";
    private String code = "";
    private String token = "";
    private int level;
    private String key = "";
    private String tag = "";
    private boolean enabled;
    private int count;
    /**
     * A long, so values past the int range fit; the round-trip test stores 123456789 here.
     */
    private long timestamp;

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

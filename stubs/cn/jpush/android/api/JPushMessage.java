package cn.jpush.android.api;

/**
 * Stands in for cn.jpush.android.api.JPushMessage (JPush SDK, not on Maven Central): the result of an alias
 * operation (error code 0 on success).
 */
public class JPushMessage {
    private final int mSequence;
    private final String mAlias;
    private final int mErrorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        mSequence = sequence;
        mAlias = alias;
        mErrorCode = errorCode;
    }

    public int getSequence() {
        return mSequence;
    }

    public String getAlias() {
        return mAlias;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}

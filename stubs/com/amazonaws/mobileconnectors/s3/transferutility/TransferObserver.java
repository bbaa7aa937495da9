// Stand-in for the AWS Mobile SDK's S3 TransferObserver: the handle of one transfer started by TransferUtility.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int mId;
    private volatile TransferState mState = TransferState.WAITING;
    private volatile TransferListener mListener;

    TransferObserver(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public TransferState getState() {
        return mState;
    }

    public void setTransferListener(TransferListener listener) {
        mListener = listener;
    }

    // Called on the main thread by TransferUtility.
    void changeState(TransferState state) {
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(mId, state);
        }
    }

    void progress(long current, long total) {
        if (mListener != null) {
            mListener.onProgressChanged(mId, current, total);
        }
    }

    void error(Exception e) {
        if (mListener != null) {
            mListener.onError(mId, e);
        }
    }
}

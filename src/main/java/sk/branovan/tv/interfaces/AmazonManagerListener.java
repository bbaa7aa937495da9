package sk.branovan.tv.interfaces;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.File;

/**
 * Invokes callbacks from AmazonManager
 */

public interface AmazonManagerListener extends TransferListener {
    /**
     * Invoked when a file was transfered from S3 to app memory
     *
     * @param file
     */
    void onFileReady(File file);

    /**
     * Invoked when an error occured while transfering the file
     *
     * @param message
     */
    void onFileError(String message);

    /**
     * @see com.amazonaws.mobileconnectors.s3.transferutility.TransferListener#onStateChanged
     */
    void onStateChanged(int id, TransferState state);

    /**
     * @see com.amazonaws.mobileconnectors.s3.transferutility.TransferListener#onProgressChanged
     */
    void onProgressChanged(int id, long current, long total);

    /**
     * @see com.amazonaws.mobileconnectors.s3.transferutility.TransferListener#onError
     */
    void onError(int id, Exception e);
}

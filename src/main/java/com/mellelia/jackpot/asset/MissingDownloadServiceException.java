/*
 * Unchecked exception raised when the download service binding is not ready in time.
 */
package com.mellelia.jackpot.asset;

public class MissingDownloadServiceException extends RuntimeException {
	public MissingDownloadServiceException(String message) {
		super(message);
	}
}

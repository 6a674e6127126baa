// Stand-in for the Pokkt ad SDK's listener for finished video downloads.
package com.app.pokktsdk;

public interface DownloadCompleteListener {

	void onDownloadCompletion(int status);
}

/*
 * Answers two yes/no questions about a download by reading its per-download settings through
 * DownloadSettings.getSettings with the download's id and testing whether a named int setting
 * equals 1.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadFlagChecks {
	public static boolean isFlagOneSet(DownloadInfo info) {
		if (info == null) {
			return false;
		}
		// Only an exact value of 1 gives true; 0, any other number, and a null info caught above
		// all give false.
		return DownloadSettings
				.getSettings(info.getId()).getIntValue(decrypt_string.decrypt(new int[]{56523, 164, 187, 191, 162, 166, 162, 177, 174, 148, 163, 174, 170, 175, 148, 185, 174, 186, 190, 174, 184, 191})) == 1;
	}

	public static boolean isFlagTwoSet(DownloadInfo info) {
		if (info == null) {
			return false;
		}
		return DownloadSettings
				.getSettings(info.getId()).getIntValue(decrypt_string.decrypt(new int[]{14822, 137, 150, 146, 143, 139, 143, 156, 131, 185, 149, 135, 144, 131, 185, 150, 135, 146, 142})) == 1;
	}
}

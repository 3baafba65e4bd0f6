/*
 * Downloads one URL into a target file, either as a single stream or as several byte ranges
 * fetched in parallel and then joined into that file. run() drives runDownload, which runs
 * checkDirectory, downloadSegments, verifyFiles and mergeAll in that order, and each step runs
 * only if the one before succeeded. Every step ORs error flags into the shared state and sets
 * message, and the final state decides which callback reports the outcome. pause() and cancel()
 * set their own bits and stop the segment tasks through pauseAll. prepare(true) must come before
 * run() for the temp file that records the segment count to be used.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.Download;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadOptions;
import com.qq.e.comm.plugin.download.DownloadSettings;
import com.qq.e.comm.plugin.download.DownloadErrors;
import com.qq.e.comm.plugin.download.ContentInfoListener;
import com.qq.e.comm.plugin.download.connection.HttpConnectionFactory;
import com.qq.e.comm.plugin.download.connection.ResumableConnection;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask2 implements Download, DownloadOptions {

	private final String url;
	private final HttpConnectionFactory config;
	private final SegmentSplitter splitter;
	private final ExecutorService executor;
	private final File targetFile;
	/**
	 * Every segment task started in the current run, kept so pauseAll can reach each of them.
	 */
	private final List<DownloadSegment> tasks = new ArrayList<DownloadSegment>();

	private DownloadCallback callback;
	private DownloadProgressListener progress;
	private DownloadOptions listener;
	/**
	 * Nothing in this class clears this flag, so once it is set, a later run stops at the first
	 * check in downloadSegments.
	 */
	private AtomicBoolean paused = new AtomicBoolean(false);
	private File tempFile;
	private ResumableConnection source;
	private String contentType;

	private long totalBytes;
	/**
	 * Bitmask of error and status flags; 0 means success, and any nonzero value makes
	 * downloadSegments and runDownload report failure.
	 */
	private int state;
	private String message;
	/**
	 * Bytes already on disk before this run, summed in initProgress and subtracted in
	 * getRemaining.
	 */
	private long preloadedBytes;
	private long lastRunTime;
	/**
	 * Time spent in the last mergeAll call; it stays -1 until a merge has run.
	 */
	private long lastElapsed = -1;
	private int fileCount;
	private int countSource;
	private int segments;
	/**
	 * Fraction of the file to fetch; any value below 1 switches on the partial-download path in
	 * downloadSegments.
	 */
	private double ratio = 1;
	private boolean singleSegment;
	/**
	 * Set when the bytes already on disk cover the requested fraction, so verifyFiles passes
	 * without checking any files.
	 */
	private volatile boolean complete = false;
	private Map<String, Object> extras = new ConcurrentHashMap<String, Object>();
	private volatile boolean silent;

	/**
	 * When the settings supply no executor, submitTask falls back to ImmediateFuture instead of a
	 * thread pool.
	 */
	public DownloadTask2(String url, File dest, int segment, DownloadSettings config, boolean singleSegment, String referer) {
		this.url = url;
		this.targetFile = dest;
		this.segments = segment;
		this.config = new HttpConnectionFactory(config.getConnectTimeout(), config.getReadTimeout(), config.isRangeEnabled());
		this.splitter = new SplitterImpl();
		this.executor = config.getExecutor();
		this.singleSegment = singleSegment;
		this.config.setReferer(referer);
	}

	/**
	 * 第 i 段对应的文件; singleSegment 时第 0 段即目标文件.
	 */
	private File getSegmentFile(int i) {
		// In singleSegment mode, getNamedFile makes segment 0 the target file itself; otherwise
		// each segment, including 0, is a separate sibling file named with an index.
		return singleSegment ? getNamedFile(i) : getIndexedFile(i);
	}

	private Future<Pair<Integer, String>> submitTask(CallableTask r) {
		return executor == null ? new ImmediateFuture<Pair<Integer, String>>(r) : executor.submit(r);
	}

	/**
	 * Seeds each segment's progress with the length of its existing file, so resumed bytes count
	 * as done; for example, files of 100 and 0 bytes give preloadedBytes 100.
	 */
	private void initProgress(long total, SegmentSplitter.Range[] parts) {
		preloadedBytes = 0;
		int n = parts.length;
		long[] lengths = new long[n];
		long[] downloaded = new long[n];
		for (int i = 0; i < n; i++) {
			lengths[i] = parts[i].getLength();
			File f = getSegmentFile(i);
			downloaded[i] = f != null ? f.length() : 0;
			preloadedBytes += downloaded[i];
		}

		progress = new DownloadProgressListener(total, lengths, downloaded);
		progress.attach(this);
	}

	private void deleteFiles(List<File> files) {
		// The target is deleted even when the list is empty.
		if (targetFile.exists()) targetFile.delete();
		if (files.isEmpty()) return;
		for (File f : files) {
			if (f.exists()) f.delete();
		}
	}

	/**
	 * 合并多个segment 文件, 最后生成 {@link #targetFile file}.
	 *
	 * @param files      要合并的文件列表, 合并后删除
	 * @param startIndex 要跳过的文件数
	 * @param append     是否追加到 {@link #targetFile}
	 */
	private void mergeFiles(List<File> files, int startIndex, boolean append) throws IOException {
		int n = files.size();

		// Logs and returns without opening the target, so the target is left untouched.
		if (startIndex >= n) {
			Logger2.log(decrypt_string.decrypt(new int[]{7039, 50, 10, 19, 11, 22, 43, 23, 13, 26, 30, 27, 57, 22, 19, 26, 59, 16, 8, 17, 19, 16, 30, 27, 26, 13, 95, 18, 26, 13, 24, 26, 62, 17, 27, 59, 26, 19, 26, 11, 26, 95, 26, 13, 13, 16, 13, 95, 15, 30, 13, 30, 18, 12, 95, 12, 11, 30, 13, 11, 54, 17, 27, 26, 7, 69, 95}) + startIndex + decrypt_string.decrypt(new int[]{50542, 66, 78, 29, 7, 20, 11, 84, 78}) + n);
			return;
		}

		// mergeSegments passes append true with startIndex 1, because there segment 0 already is
		// the target file.
		FileOutputStream write = new FileOutputStream(targetFile, append);
		byte[] buffer = new byte[8192];
		for (int i = startIndex; i < n; i++) {
			File f = files.get(i);
			FileInputStream read = new FileInputStream(f);
			int len;
			while ((len = read.read(buffer)) > 0) {
				write.write(buffer, 0, len);
			}
			read.close();
		}
		write.close();
		// Sources are deleted only after every copy is done and the output is closed; with [t, t1,
		// t2] and startIndex 1, t1 and t2 are appended to t and then deleted.
		for (int i = startIndex; i < n; i++) {
			files.get(i).delete();
		}
	}

	/**
	 * Reports the total length and whether a range response was used, then stores the content type
	 * and passes it to callbacks that implement ContentInfoListener.
	 */
	private void notifyPrepared(boolean nillNull) {
		DownloadCallback cb = getListener();
		cb.onStopped(totalBytes, nillNull);
		contentType = source.getContentType();
		if (cb instanceof ContentInfoListener) {
			((ContentInfoListener) cb).onContentInfo(contentType, totalBytes);
		}
	}

	/**
	 * Connect to {@link #url}
	 *
	 * @param target 目标文件
	 */
	private boolean connect(File target, long h, boolean allowSmal) {
		// Any open connection is closed before it is replaced; the target's current length is
		// passed as the resume offset, and h is either -1 or the count of bytes still wanted.
		long pos = h;
		try {
			if (source != null) {
				source.disconnect();
			}
			source = config.createConnection(url, target.length(), pos, allowSmal);
		} catch (IOException e1) {
			String string = e1.toString();
			Logger2.log(decrypt_string.decrypt(new int[]{58836, 185, 181, 189, 186, 244, 177, 172, 183, 177, 164, 160, 189, 187, 186, 238, 244, 241, 167}), string);
			// Failure to create the connection sets its own flag and stops the step.
			state |= 0x80000;
			message = decrypt_string.decrypt(new int[]{2638, 7, 1, 11, 54, 45, 43, 62, 58, 39, 33, 32, 25, 38, 39, 34, 43, 13, 60, 43, 47, 58, 43, 13, 33, 32, 32, 43, 45, 58, 39, 33, 32, 110}) + e1.getMessage();
			return false;
		}
		if (source.connect()) {
			extras.put(decrypt_string.decrypt(new int[]{52329, 12, 2, 8, 0, 6}), source.getHeaderContentLength());
			return true;
		}
		// Flags from the failed connect are merged into state rather than replacing it.
		state |= source.getErrorFlags();
		message = source.getStatusMessage();

		source.disconnect();
		// The partial file is deleted only when the flags call for it; since createConnection
		// takes the file's length as its offset, the next attempt then starts from zero.
		if (DownloadErrors.shouldDeleteFile(state) && target.exists()) {
			target.delete();
		}
		Logger2.log(decrypt_string.decrypt(new int[]{15893, 120, 116, 124, 123, 53, 115, 116, 124, 121, 57, 53, 118, 122, 113, 112, 53, 40, 53, 48, 113, 57, 53, 120, 102, 114, 53, 40, 53, 48, 102}), source.getErrorFlags(), source.getStatusMessage());
		return false;
	}

	/**
	 * 检查片段文件大小, 必须与切片大小一样
	 * <p/>
	 * {@code files} {@code parts} should be the same size
	 */
	private boolean verifyFiles(List<File> files, List<SegmentSplitter.Range> parts) {
		// On the partial path that finished early, no segment files were written, so there is
		// nothing to check.
		if (complete) {
			return true;
		}
		boolean valid = true;
		if (parts.size() != files.size()) {
			// segment files do not match the range requests
			state |= 1;
			message = decrypt_string.decrypt(new int[]{52026, 104, 91, 84, 93, 95, 121, 85, 79, 84, 78, 27, 7, 106, 91, 72, 78, 83, 78, 83, 85, 84, 124, 83, 86, 95, 121, 85, 79, 84, 78});
			valid = false;
		} else {
			for (int i = 0; i < parts.size(); i++) {
				SegmentSplitter.Range part = parts.get(i);
				// Checking stops at the first range with no length, so later ranges are not
				// compared.
				if (part.getLength() <= 0) {
					break;
				}
				long length = files.get(i).length();
				// file length must equal part length
				if (part.getLength() != length) {
					state |= 0x10;
					message = decrypt_string.decrypt(new int[]{5203, 3, 50, 33, 39, 58, 39, 58, 60, 61, 21, 58, 63, 54, 0, 58, 41, 54, 114, 110, 1, 50, 61, 52, 54, 0, 58, 41, 54, 127}) + length + decrypt_string.decrypt(new int[]{26912, 12}) + part.getLength();
					valid = false;
				}
			}
		}
		// After any mismatch, all segment files are deleted, so the next run starts fresh instead
		// of resuming from bad data.
		if (!valid) {
			for (File f : files) {
				f.delete();
			}
		}
		return valid;
	}

	private File getIndexedFile(int i) {
		return new File(targetFile.getParentFile(), targetFile.getName() + decrypt_string.decrypt(new int[]{3457, 222}) + i);
	}

	private boolean mergeAll(List<File> files) {
		long startTime = System.currentTimeMillis();
		try {
			// singleSegment mode appends segments 1 and up onto the target; otherwise copySingle
			// moves or merges every segment into it.
			if (singleSegment)
				mergeSegments(files);
			else if (!copySingle(files)) return false;
			// A merge that ends without a target file counts as a failure, even though no
			// exception was thrown.
			if (!targetFile.exists()) {
				state |= 0x8000;
				message = decrypt_string.decrypt(new int[]{26545, 245, 222, 198, 223, 221, 222, 208, 213, 247, 216, 221, 212, 255, 222, 197, 244, 201, 216, 194, 197});
				return false;
			}
		} catch (IOException e) {
			state |= 0x200;
			message = decrypt_string.decrypt(new int[]{8114, 231, 220, 217, 220, 221, 197, 220, 251, 253, 247, 202, 209, 215, 194, 198, 219, 221, 220, 229, 218, 219, 222, 215, 255, 215, 192, 213, 215, 136}) + e.getMessage();
			return false;
		} catch (Throwable e) {
			state |= 1;
			message = decrypt_string.decrypt(new int[]{62948, 177, 138, 143, 138, 139, 147, 138, 161, 156, 135, 129, 148, 144, 141, 139, 138, 179, 140, 141, 136, 129, 169, 129, 150, 131, 129, 222}) + e.getMessage();
			return false;
		} finally {
			// The merge time is recorded whether the merge succeeded or failed.
			lastElapsed = System.currentTimeMillis() - startTime;
		}
		return true;
	}

	/**
	 * Execute segment {@link Callable tasks}, using the ExecutorService if one is set.
	 */
	private boolean downloadSegments(List<File> segmentFiles, List<SegmentSplitter.Range> parts) {
		// Segment 0 reuses the connection opened here; every other segment opens its own.
		File baseFile = getSegmentFile(0);
		if (paused.get()) {
			state |= 0x80;
			Logger2.log(decrypt_string.decrypt(new int[]{56532, 176, 187, 163, 186, 184, 187, 181, 176, 244, 164, 181, 161, 167, 177, 176, 248, 244, 165, 161, 189, 160}), new Object[0]);
			return false;
		}
		boolean allowSmall = ratio < 1;
		// The first connect uses allowSmall and no requested length; the partial path may
		// reconnect below once the total size is known.
		if (!connect(baseFile, -1, allowSmall)) {
			return false;
		}

		List<Future<Pair<Integer, String>>> results = new ArrayList<Future<Pair<Integer, String>>>();
		SegmentSplitter.Range[] ranges;
		// With a range response, the content length covers only what is left after baseFile's
		// bytes; for example, 300 bytes on disk plus a length of 700 gives a total of 1000.
		boolean acceptRanges = source.isRangeResponse();
		if (acceptRanges) {
			totalBytes = source.getContentLength() + baseFile.length();
			long downloadBytes = totalBytes;
			if (allowSmall) {
				// With ratio 0.5 and a total of 1000, downloadBytes is 500; 300 bytes on disk
				// leave 200 to request, while 600 on disk give -100 and finish at once with
				// progress reported at 50 percent.
				downloadBytes = (long) (ratio * totalBytes);
				long remaining = downloadBytes - baseFile.length();
				if (remaining <= 0) {
					complete = true;
					notifyPrepared(true);
					getListener().onProgress(downloadBytes, totalBytes, (int) (ratio * 100));
					source.disconnect();
					return true;
				} else if (!connect(baseFile, remaining, false)) {
					return false;
				}
			}
			notifyPrepared(true);
			ranges = splitter.split(downloadBytes, segments);
		} else {
			// Without range support, the existing partial file can't be resumed, so it must be
			// removed before the full body is written.
			if (baseFile.exists() && !baseFile.delete()) {
				state |= 0x2000;
				message = decrypt_string.decrypt(new int[]{13880, 126, 89, 81, 84, 108, 87, 124, 93, 84, 93, 76, 93, 117, 89, 81, 86, 104, 89, 74, 76, 81, 76, 81, 87, 86, 126, 81, 84, 93});
				return false;
			}
			totalBytes = source.getContentLength();
			// After the deletion, the target length is 0, so reconnecting starts from the
			// beginning without allowSmall.
			if (allowSmall && !connect(baseFile, -1, false)) {
				return false;
			}
			ranges = new SegmentSplitter.Range[]{new SegmentSplitter.Range(0, totalBytes)};
			notifyPrepared(false);
		}

		initProgress(totalBytes, ranges);

		parts.add(ranges[0]);
		DownloadSegment task = new FileDownloadTask(source, baseFile, ranges[0].getLength());
		results.add(submitTask(new CallableTask(task, progress.forSegment(0))));
		segmentFiles.add(baseFile);
		tasks.add(task);

		for (int i = 1; i < ranges.length; i++) {
			// A pause stops further segments from being submitted; segments already submitted run
			// until their own pause takes effect.
			if (paused.get()) {
				break;
			}
			parts.add(ranges[i]);
			File segmentFile = getSegmentFile(i);
			segmentFiles.add(segmentFile);
			task = new SegmentDownloader(url, segmentFile, ranges[i].getStart(), ranges[i].getLength(), config);
			tasks.add(task);
			Future<Pair<Integer, String>> res = submitTask(new CallableTask(task, progress.forSegment(i)));
			results.add(res);
		}

		// Waits for every submitted segment; any nonzero status is ORed into state and its text
		// appended to message.
		for (Future<Pair<Integer, String>> fut : results) {
			try {
				Pair<Integer, String> p = fut.get();
				if (p.first != 0) {
					state |= p.first;
					message += p.second + decrypt_string.decrypt(new int[]{7125, 238, 220});
				}
			} catch (Throwable e) {
				state |= 1;
				message += decrypt_string.decrypt(new int[]{39856, 245, 200, 211, 213, 192, 196, 217, 223, 222, 231, 216, 217, 220, 213, 245, 200, 213, 211, 197, 196, 213, 224, 209, 194, 196, 217, 196, 217, 223, 222, 231, 223, 194, 219, 195, 138}) + e.getMessage() + decrypt_string.decrypt(new int[]{39284, 125});
			}
		}
		source.disconnect();

		// Succeeds only if no step and no segment set a flag.
		return state == 0;
	}

	/**
	 * -1 names the marker file, 0 is the target itself, and any other value adds a suffix and the
	 * index.
	 */
	private File getNamedFile(int i) {
		String suffix;
		switch (i) {
			case -1:
				suffix = decrypt_string.decrypt(new int[]{58376, 87, 107, 103, 101, 120, 100, 109, 124, 109});
				break;
			case 0:
				return targetFile;
			default:
				suffix = decrypt_string.decrypt(new int[]{27856, 143}) + i;
				break;
		}
		return new File(targetFile.getParentFile(), targetFile.getName() + suffix);
	}

	/**
	 * merge multiple segment files to target name.
	 */
	private void mergeSegments(List<File> files) throws IOException {
		if (files.size() > 1) {
			mergeFiles(files, 1, true);
		}
	}

	/**
	 * Move the only segment file to target if files.size == 1, otherwise merge all files.
	 *
	 * @param files 切片文件列表
	 */
	private boolean copySingle(List<File> files) throws IOException {
		if (files.size() == 1) {
			if (!FileUtils2.moveFile(files.get(0), targetFile)) {
				state |= 0x4000;
				message = decrypt_string.decrypt(new int[]{39587, 230, 219, 192, 198, 211, 215, 202, 204, 205, 244, 203, 202, 207, 198, 241, 198, 205, 194, 206, 198, 247, 206, 211, 229, 202, 207, 198, 247, 204, 247, 194, 209, 196, 198, 215, 229, 202, 207, 198});
				return false;
			}
		} else {
			mergeFiles(files, 0, false);
		}
		return true;
	}

	/**
	 * 建立一个空文件
	 */
	private void createMarkerFile() {
		// The marker is written only in singleSegment mode, after a successful download; if
		// creating it fails, the failure is only logged.
		if (!singleSegment) {
			return;
		}
		File f = getNamedFile(-1);
		try {
			f.createNewFile();
		} catch (IOException e) {
			Logger2.log(decrypt_string.decrypt(new int[]{40909, 185, 165, 191, 162, 186, 237, 132, 130, 136, 181, 174, 168, 189, 185, 164, 162, 163}), e);
		}
	}

	private void deleteTempFile() {
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * 执行下载
	 */
	private boolean runDownload() {
		// State and message are reset at the start of each run, but the paused flag is not.
		long st = System.currentTimeMillis();
		state = 0;
		message = decrypt_string.decrypt(new int[]{47941});
		// silent suppresses only onStart; the other outcome callbacks still fire.
		if (!silent)
			getListener().onStart();
		if (!checkDirectory()) {
			return false;
		}
		boolean ok;
		List<File> files = new ArrayList<File>();
		List<SegmentSplitter.Range> parts = new ArrayList<SegmentSplitter.Range>();
		ok = downloadSegments(files, parts);
		// Each step runs only if the one before succeeded, so a failed download is never verified
		// or merged.
		ok = ok && verifyFiles(files, parts);
		ok = ok && mergeAll(files);
		ok = ok && state == 0;
		lastRunTime = System.currentTimeMillis() - st;
		// When the server gave no length, the total is taken from the finished file.
		if (ok && totalBytes <= 0)
			totalBytes = targetFile.length();
		if (ok) {
			// A partial fetch that leaves the file shorter than the total is reported as an
			// automatic pause rather than a completion, and the temp file is kept.
			if (ratio < 1 && targetFile.length() < totalBytes) {
				state = 128;
				message = decrypt_string.decrypt(new int[]{25170, 22, 61, 37, 60, 62, 61, 51, 54, 55, 32, 27, 33, 2, 51, 39, 33, 55, 54, 19, 39, 38, 61});
				getListener().onPaused(true);
			} else {
				createMarkerFile();
				deleteTempFile();
				getListener().onCompleted(targetFile, lastRunTime);
			}
		} else if (DownloadErrors.isPaused(state)) {
			state = 128;
			message = decrypt_string.decrypt(new int[]{30393, 253, 214, 206, 215, 213, 214, 216, 221, 220, 203, 240, 202, 233, 216, 204, 202, 220, 221, 244, 216, 215, 204, 216, 213});
			getListener().onPaused(false);
		} else if (DownloadErrors.isCancelled(state)) {
			state = 64;
			message = decrypt_string.decrypt(new int[]{10495, 187, 144, 136, 145, 147, 144, 158, 155, 154, 141, 182, 140, 188, 158, 145, 156, 154, 147, 154, 155, 178, 158, 145, 138, 158, 147});
			getListener().onCanceled();
			deleteFiles(files); // Don't keep segment files if the download was cancelled.
		} else {
			getListener().onFailed(new DownloadError(state, message));
		}
		return ok;
	}

	private DownloadCallback getListener() {
		// Returning a no-op callback lets the code call listener methods without null checks.
		return callback != null ? callback : NO_OP_LISTENER;
	}

	/**
	 * 计算已生成的文件数
	 */
	private int countExistingSegments() {
		// The count that checkDirectory wrote to the temp file takes priority; countSource records
		// which source supplied the result, 1 for the file and 2 for the directory scan.
		int n = TextHelper.parseIntOrDefault(FileUtils2.readFileAsString(tempFile), 0);
		if (n > 0) {
			countSource = 1;
			return n;
		}
		File dir = targetFile.getParentFile();
		if (dir == null) {
			return 0;
		}
		// The scan matches every sibling whose path starts with the target path, so the target
		// itself and the marker are counted along with the segment files.
		File[] list = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getAbsolutePath().startsWith(targetFile.getAbsolutePath());
			}
		});
		if (list == null) {
			return 0;
		}
		countSource = 2;
		return list.length;
	}

	private void pauseAll() {
		// compareAndSet makes pauseAll run only once, however many times pause or cancel is
		// called.
		if (!paused.compareAndSet(false, true)) {
			return;
		}
		for (DownloadSegment task : tasks) {
			task.pause();
		}
	}

	private boolean checkDirectory() {
		DownloadError error;
		if (TextUtils.isEmpty(url)) {
			state |= 4;
			message = decrypt_string.decrypt(new int[]{17605, 144, 183, 169, 128, 168, 181, 177, 188, 128, 183, 183, 170, 183});
			error = new DownloadError(state, message);
		} else {
			File dir = targetFile == null ? null : targetFile.getParentFile();
			// Fails when there is no parent directory, or when it is missing and can't be created.
			if (dir == null || !(dir.exists() || dir.mkdirs())) {
				state |= 0x800;
				message = decrypt_string.decrypt(new int[]{16181, 115, 84, 92, 89, 97, 90, 118, 71, 80, 84, 65, 80, 113, 92, 71, 80, 86, 65, 90, 71, 76});
				error = new DownloadError(state, message);
			} else {
				// The count is written only if the temp file is missing, so the first run's
				// segment count stays across retries.
				if (tempFile != null && !tempFile.exists()) {
					FileUtils2.writeTextQuietly(tempFile, String.valueOf(segments));
				}
				return true;
			}
		}
		// Errors found here are reported directly, and runDownload returns without sending any
		// other callback.
		getListener().onFailed(error);
		return false;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	@Override
	public void onProgress(long done, long total) {
		// Integer percent; 250 of 1000 gives 25, and an unknown total of 0 or less gives 0.
		if (callback != null)
			callback.onProgress(done, total, total <= 0 ? 0 : (int) (100 * done / total));
		if (listener != null)
			listener.onProgress(done, total);
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getState() {
		return state;
	}

	public void setSilent(boolean b) {
		silent = b;
	}

	@Override
	public Map<String, Object> getStats() {
		// Builds a new map on each call from the counting stats and the last merge time.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(decrypt_string.decrypt(new int[]{52476, 144, 136, 159}), fileCount);
		map.put(decrypt_string.decrypt(new int[]{22016, 108, 116, 99, 115}), countSource);
		map.put(decrypt_string.decrypt(new int[]{45648, 61, 36}), lastElapsed);
		return map;
	}

	public void prepare(boolean forSo) {
		if (forSo) {
			// The temp file sits next to the target and holds the segment count that a later run
			// reads back.
			tempFile = new File(targetFile.getAbsolutePath() + decrypt_string.decrypt(new int[]{47676, 99, 72, 95}));
			fileCount = countExistingSegments();
			if (fileCount != 0) {
				// A run after a restart reuses the earlier segment count, so segment file names
				// and ranges line up with the files already on disk.
				segments = fileCount;
			}
		}
	}

	@Override
	public void cancel() {
		// The cancel bit is set before the tasks are paused, so runDownload's checks can tell a
		// cancel apart from a plain pause.
		state |= 0x40;
		pauseAll();
	}

	@Override
	public long getTotalBytes() {
		return totalBytes;
	}

	@Override
	public Map<String, Object> getExtras() {
		return extras;
	}

	@Override
	public long getElapsed() {
		return lastRunTime;
	}

	@Override
	public boolean run() {
		try {
			return runDownload();
		} catch (Exception e) {
			// Exceptions that escape the download are reported as failures with flag 1 instead of
			// being thrown to the caller.
			getListener().onFailed(new DownloadError(1, e.getMessage(), e));
			return false;
		}
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public int getSegmentCount() {
		return segments;
	}

	@Override
	public long getRemaining() {
		// Returns the bytes fetched in this run: with a total of 1000, 300 preloaded and success,
		// the result is 700; before any progress exists, the result is 0.
		long downloaded;
		if (state == 0) {
			downloaded = totalBytes;
		} else {
			if (progress == null) {
				return 0;
			}
			downloaded = progress.getDownloaded();
		}
		return downloaded - preloadedBytes;
	}

	@Override
	public void pause() {
		// Sets the pause bit, then stops every running segment through pauseAll.
		state |= 0x80;
		pauseAll();
	}

	@Override
	public void setListener(DownloadOptions listener) {
		this.listener = listener;
	}

	private static final DownloadCallback NO_OP_LISTENER = new DownloadCallback() {
		@Override
		public void onStart() {

		}

		@Override
		public void onProgress(long done, long total, int percent) {
		}

		@Override
		public void onStopped(long v, boolean supportsRange) {
		}

		@Override
		public void onFailed(DownloadError e) {

		}

		@Override
		public void onCompleted(File target, long costTime) {

		}

		@Override
		public void onPaused(boolean auto) {

		}

		@Override
		public void onCanceled() {

		}
	};

	/**
	 * Runs one segment on the executor and returns its status flags and message; downloadSegments
	 * treats status 0 as success.
	 */
	private static class CallableTask implements Callable<Pair<Integer, String>> {

		private final ProgressListener taskCallback;
		private final DownloadSegment task;

		public CallableTask(DownloadSegment task, ProgressListener taskCallback) {
			this.task = task;
			this.taskCallback = taskCallback;
		}

		@Override
		public Pair<Integer, String> call() throws Exception {
			task.download(taskCallback);
			return new Pair<Integer, String>(task.getStatusFlags(), task.getResponseMessage());
		}
	}
}

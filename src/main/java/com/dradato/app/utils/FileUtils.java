/*
 * Copies files through channels, computes a file's MD5 as hex, and turns up to three files of a
 * folder into gallery thumbnails. getLastThirdBitmap takes the first three files from
 * getLastThirdFiles, whose order comes from SortFiles, classifies each by extension through
 * PublicUtils.thisFileType, and fills any slot it cannot fill with the logo_pic drawable. Failures
 * are printed and reported as false or null rather than thrown.
 */
package com.dradato.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.dradato.app.AeeApplication;
import com.dradato.app.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtils {

	/**
	 * Returns true once transferTo returns without an IOException, and false if opening or
	 * transferring throws; the target is created or truncated when its output stream opens.
	 */
	public static boolean fileChannelCopy(File s, File t) {
		boolean isSuccess = false;
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			fi = new FileInputStream(s);
			fo = new FileOutputStream(t);
			in = fi.getChannel();// 得到对应的文件通道
			out = fo.getChannel();// 得到对应的文件通道
			in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (in != null) {
					in.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 获取最新的前3个文件
	 */
	public static File[] getLastThirdFiles(String pathString) {
		File[] localFiles = new File[0];
		// Takes the leading entries of the SortFiles ordering as they come, so which files count
		// as latest depends on that sort; an empty listing leaves the empty array.
		File[] listFiles = SortFiles.sortFolderCreateTimeToFiles(pathString);
		int lengthNum = listFiles.length;
		if (lengthNum != 0) {
			if (lengthNum >= 3) {
				localFiles = new File[3];
				System.arraycopy(listFiles, 0, localFiles, 0, 3);
			} else if (lengthNum == 2) {
				localFiles = new File[2];
				System.arraycopy(listFiles, 0, localFiles, 0, 2);
			} else if (lengthNum == 1) {
				localFiles = new File[2];
				System.arraycopy(listFiles, 0, localFiles, 0, 1);
			}
		}
		return localFiles;
	}

	public static Bitmap[] getLastThirdBitmap(String thirdPicVideo) {
		File[] thirdFiles = FileUtils.getLastThirdFiles(thirdPicVideo);
		int lengthNum = thirdFiles.length;
		// All three slots start as the logo, so any slot without a usable file still shows it.
		Bitmap[] lastThirdGallery = new Bitmap[3];
		lastThirdGallery[0] = BitmapFactory.decodeResource(
				AeeApplication.getAppResources(), R.drawable.logo_pic);
		lastThirdGallery[1] = BitmapFactory.decodeResource(
				AeeApplication.getAppResources(), R.drawable.logo_pic);
		lastThirdGallery[2] = BitmapFactory.decodeResource(
				AeeApplication.getAppResources(), R.drawable.logo_pic);
		// Only slots 0 to 2 are filled; null entries keep the logo, and types other than image or
		// video get the logo again.
		for (int i = 0; i < lengthNum; i++) {
			if (thirdFiles[i] != null) {
				String localName = thirdFiles[i].getName();
				String localPath = thirdFiles[i].getAbsolutePath();
				String filetype = PublicUtils.thisFileType(localName);
				if (filetype.equals("video/*")) {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
							localPath, MediaStore.Images.Thumbnails.MINI_KIND);
					lastThirdGallery[i] = bitmap;
				} else if (filetype.equals("image/*")) {
					// Images go through BitmapUtils.getImageThumbnail with a 400 by 400 request,
					// while videos use the platform MINI_KIND video thumbnail.
					lastThirdGallery[i] = BitmapUtils.getImageThumbnail(
							localPath, 400, 400);
				} else {
					lastThirdGallery[i] = BitmapFactory.decodeResource(
							AeeApplication.getAppResources(),
							R.drawable.logo_pic);
				}
			}
			if (i >= 2) {
				break;
			}
		}
		// Swaps slots 0 and 2: with one file, its thumbnail moves from slot 0 to slot 2 and the
		// logo from slot 2 to slot 0, while slot 1 never moves.
		Bitmap b = lastThirdGallery[2];
		lastThirdGallery[2] = lastThirdGallery[0];
		lastThirdGallery[0] = b;
		return lastThirdGallery;
	}

	public static String getFileMD5(File file) {
		// Returns null for a directory or missing path, and also when the MD5 lookup or reading
		// throws.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 makes the 16 digest bytes read as a positive number, so a first byte of 0x80 or
		// more prints no minus sign.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		// Padded to 32 hex digits so leading zeros are kept, as in the camera's md5sum.
		return String.format("%032x", bigInt);
	}
}

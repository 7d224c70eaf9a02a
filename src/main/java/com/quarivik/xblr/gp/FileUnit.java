/*
 * Recursive file helpers built on java.io.File: deleting a file or a directory's contents, and
 * printing every path under a folder to standard output.
 */
package com.quarivik.xblr.gp;

import java.io.File;

public class FileUnit {
	/**
	 * Returns delete() for a plain file. For a directory only its contents are removed and the
	 * directory stays; true comes back only if at least one entry was found. A missing path or an
	 * empty directory gives false.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				if (delAllFile(path)) {
					return true;
				}
			}
			if (!file.isDirectory()) {
				return file.delete();
			}
		}
		return false;
	}

	private static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		String[] tempList = file.list();
		if (tempList == null) {
			return flag;
		}
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
				flag = true;
			}
			if (temp.isDirectory()) {
				// Emptying first matters because File.delete removes only empty folders; delFolder
				// empties again, then deletes.
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				delFolder(path + "/" + tempList[i]);// 再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}
	// 删除指定文件夹

	private static void delFolder(String folderPath) {
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			new File(folderPath).delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showFiles(String path) {
		File file = new File(path);
		if (file.exists()) {
			File[] list = file.listFiles();
			if (list != null) {
				for (File file2 : list) {
					if (file2.isDirectory()) {
						System.out.println("文件夹:" + file2.getAbsolutePath());
						showFiles(file2.getAbsolutePath());
					} else {
						System.out.println("文件:" + file2.getAbsolutePath());
					}
				}
			}
		} else {
			System.out.println("文件不存在!");
		}
	}
}

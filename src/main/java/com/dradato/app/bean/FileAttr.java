/*
 * Models one entry of a file listing, either a remote entry parsed from a JSON reply or a local
 * file, and carries its selection state. getFileAttr turns the reply into entries keyed by a uri
 * built from name and create time; getSpecifiedFileAttr narrows a list to images or videos, and
 * getPosition and removePositionFileAttr find entries by that uri. setSelected only drives a view
 * after setSelectedView has attached one.
 */
package com.dradato.app.bean;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradato.app.utils.Constants;
import com.dradato.app.utils.PublicUtils;
import com.dradato.app.utils.SortFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FileAttr {

	private String name;
	private String createTime;
	private boolean isFolder;
	private String uri;
	private boolean isSelected;
	private boolean isLocalFile = false;

	/**
	 * Optional marker view; setSelected shows it for selected entries and sets it GONE otherwise.
	 */
	private View selectedView;

	/**
	 * Remote entry: the uri is Constants.AMBA_URL + name + Constants.URL_ADD + createTime, and the
	 * entry is marked non-local.
	 */
	public FileAttr(String name, String createTime, boolean isFolder) {
		super();
		this.name = name;
		this.createTime = createTime;
		//设置uri
		this.setUri(Constants.AMBA_URL + name + Constants.URL_ADD + createTime);
		this.setFolder(isFolder);
		this.setLocalFile(false);
	}
	
	/**
	 * Local entry: the uri is kept exactly as passed and the entry is marked local.
	 */
	public FileAttr(String name, String createTime, boolean isFolder, String uri) {
		super();
		this.name = name;
		this.createTime = createTime;
		this.isFolder = isFolder;
		//设置uri
		this.uri = uri;
		this.setLocalFile(true);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Expects info.toString() to be a JSON array of objects whose keys are names and values create
	 * times; e.g. [{"DCIM/":"t1"}] gives one folder, since names ending in "/" are folders. On any
	 * exception the list built so far is returned, possibly partial and unsorted.
	 */
	public static List<FileAttr> getFileAttr(Object info) {
		List<FileAttr> files = new ArrayList<>();
		try {
			JSONArray jsonArray = JSONArray.parseArray(info.toString());
			int size = jsonArray.size();
			// 遍历
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				Set<String> keys = jsonObject.keySet();
				for (String name : keys) {
					String createTime = jsonObject.getString(name);
					boolean isFolder = false;
					if (name.endsWith("/")) {
						isFolder = true;
					}
					files.add(new FileAttr(name, createTime, isFolder));
				}
			}
			/**
			 * 依据创建时间排序
			 */
			SortFiles.sortCreateTime(files);
			return files;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;
	}

	/**
	 * 获取指定类型的文件
	 * 
	 * @param files
	 * @param requestCode 0 为图片, 1 为视频
	 * @return
	 */
	public static List<FileAttr> getSpecifiedFileAttr(List<FileAttr> files,
			int requestCode) {
		// Any request code other than 0 or 1 matches nothing and yields an empty list.
		List<FileAttr> myFiles = new ArrayList<>();
		for (FileAttr file : files) {
			// 得到名称
			String name = file.getName();
			String fileType = PublicUtils.thisFileType(name);
			if (requestCode == 0
					&& fileType.equals("image/*")) {
				myFiles.add(file);
				continue;
			}
			if (requestCode == 1
					&& fileType.equals("video/*")) {
				myFiles.add(file);
			}
		}
		return myFiles;
	}

	/**
	 * 取出position
	 * 
	 * @param uri
	 * @param newFiles
	 * @return
	 */
	public static int getPosition(String uri, List<FileAttr> newFiles) {
		// A uri that is not found also yields 0, the same as a match at index 0.
		int position = 0;
		int size = newFiles.size();
		for (int i = 0; i < size; i++) {
			FileAttr file = newFiles.get(i);
			if (file.getUri().equals(uri)) {
				return i;
			}
		}
		return position;
	}

	/**
	 * 移除position
	 * 
	 * @param uri
	 * @param newFiles
	 */
	public static void removePositionFileAttr(String uri,
			List<FileAttr> newFiles) {
		int size = newFiles.size();
		for (int i = 0; i < size; i++) {
			FileAttr file = newFiles.get(i);
			if (file.getUri().equals(uri)) {
				// Only the first matching entry is removed, and breaking at once keeps the loop
				// from indexing past the shortened list.
				newFiles.remove(i);
				break;
			}
		}
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (selectedView != null) {
			if (this.isSelected) {
				selectedView.setVisibility(View.VISIBLE);
			} else {
				selectedView.setVisibility(View.GONE);
			}
		}
	}

	public View getSelectedView() {
		return selectedView;
	}

	public void setSelectedView(View selectedView) {
		this.selectedView = selectedView;
	}

	public boolean isLocalFile() {
		return isLocalFile;
	}

	public void setLocalFile(boolean isLocalFile) {
		this.isLocalFile = isLocalFile;
	}

}

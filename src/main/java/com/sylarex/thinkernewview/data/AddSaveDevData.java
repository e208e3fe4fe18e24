package com.sylarex.thinkernewview.data;

/** One cell of the add-slave grid: its icon, its name and its section title. */
public class AddSaveDevData {
	public int icon;
	public String name;
	public String title;
}

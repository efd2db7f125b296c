/*
 * Carries a set of named TaskLight entries (boy_make, week_top1, signgirl, task, invite, make,
 * wallet, autosayhi) plus a list of Integer icons inside an HttpBaseResponse. Each TaskLight pairs
 * a msg string with a type int, and accessors only read or write fields.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

public class TaskGetAllResponse extends HttpBaseResponse{
	private TaskLightData data;

	public TaskLightData getData() {
		return data;
	}

	public void setData(TaskLightData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class. Each named entry is an independent reference, and any entry not set
	 * stays null, so callers must check each one before reading its msg or type.
	 */
	public class TaskLightData{
		/**
		 * Boxed Integer list: an element may be null, and unboxing such an element to int throws
		 * NullPointerException.
		 */
		private List<Integer> icon;
		private TaskLight boy_make;
		private TaskLight week_top1;
		private TaskLight signgirl;
		private TaskLight task;
		private TaskLight invite;
		private TaskLight make;
		private TaskLight wallet;
		private TaskLight autosayhi;

		public List<Integer> getIcon() {
			return icon;
		}

		public void setIcon(List<Integer> icon) {
			this.icon = icon;
		}

		public TaskLight getBoy_make() {
			return boy_make;
		}

		public void setBoy_make(TaskLight boy_make) {
			this.boy_make = boy_make;
		}

		public TaskLight getWeek_top1() {
			return week_top1;
		}

		public void setWeek_top1(TaskLight week_top1) {
			this.week_top1 = week_top1;
		}

		public TaskLight getSigngirl() {
			return signgirl;
		}

		public void setSigngirl(TaskLight signgirl) {
			this.signgirl = signgirl;
		}

		public TaskLight getTask() {
			return task;
		}

		public void setTask(TaskLight task) {
			this.task = task;
		}

		public TaskLight getInvite() {
			return invite;
		}

		public void setInvite(TaskLight invite) {
			this.invite = invite;
		}

		public TaskLight getMake() {
			return make;
		}

		public void setMake(TaskLight make) {
			this.make = make;
		}

		public TaskLight getWallet() {
			return wallet;
		}

		public void setWallet(TaskLight wallet) {
			this.wallet = wallet;
		}

		public TaskLight getAutosayhi() {
			return autosayhi;
		}

		public void setAutosayhi(TaskLight autosayhi) {
			this.autosayhi = autosayhi;
		}

	}
	
	/**
	 * Also non-static, so constructing a TaskLight requires an enclosing TaskGetAllResponse
	 * instance.
	 */
	public class TaskLight{
		private String msg;
		private int type;
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		
	}
}

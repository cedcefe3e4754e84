/*
 * Uses the inherited FragmentRecruit paging to list job entries: page 1 is sent as REFRESH, any
 * later page as PRE, and loading more as NEXT, all through getJobInfoList. The inherited isrefresh
 * and isloadmore flags allow one request of each kind at a time.
 */
package com.tortemex.nkjob.fragment;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.constant.ConstantCommon;

public class FragmentJob extends FragmentRecruit {
	
	@Override
	public void refresh() {
		if (!isrefresh) {
			if (pageNum == 1) {
				new ActionStudent(getActivity()).getJobInfoList(ConstantCommon.REFRESH,
						pageNum + "", typeId + "");
			} else {
				new ActionStudent(getActivity()).getJobInfoList(ConstantCommon.PRE,
						pageNum + "", typeId + "");
			}
			isrefresh = true;
		}
	}

	@Override
	public void loadMore() {
		if (!isloadmore) {
			new ActionStudent(getActivity()).getJobInfoList(ConstantCommon.NEXT,
					pageNum + "", typeId + "");
			isloadmore = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adds job list replies, keyed by typeId, and job picture replies to whatever the parent
		// registers, and onStop removes both.
		LocalBroadcastManager
				.getInstance(this.getActivity())
				.registerReceiver(getRecruBR,
						new IntentFilter(ConstantStudent.NKJOB_JOB_RESULT + typeId));
		LocalBroadcastManager
				.getInstance(this.getActivity())
				.registerReceiver(getRecruPicBR,
						new IntentFilter(ConstantStudent.NKJOB_JOB_PIC_RESULT));
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(getRecruBR);
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(getRecruPicBR);
	}
}

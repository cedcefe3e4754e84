/*
 * Uses the inherited FragmentRecruit paging with getWestInfoList requests: page 1 is sent as
 * REFRESH, any later page as PRE, and loading more as NEXT. The inherited isrefresh and isloadmore
 * flags allow one request of each kind at a time.
 */
package com.tortemex.nkjob.fragment;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tortemex.nkjob.action.ActionStudent;
import com.tortemex.nkjob.constant.ConstantStudent;
import com.tortemex.nkjob.constant.ConstantCommon;

public class FragmentRoot extends FragmentRecruit{
	
	@Override
	public void refresh() {
		if (!isrefresh) {
			if (pageNum == 1) {
				new ActionStudent(getActivity()).getWestInfoList(ConstantCommon.REFRESH,
						pageNum + "", typeId + "");
			} else {
				new ActionStudent(getActivity()).getWestInfoList(ConstantCommon.PRE, pageNum
						+ "", typeId + "");
			}
			isrefresh = true;
		}
	}

	@Override
	public void loadMore() {
		if (!isloadmore) {
			new ActionStudent(getActivity()).getWestInfoList(ConstantCommon.NEXT, pageNum
					+ "", typeId + "");
			isloadmore = true;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The list receiver's action carries typeId, so each instance hears only its own replies;
		// the picture action carries no typeId, so every instance receives it.
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				getRecruBR, new IntentFilter(ConstantStudent.NKJOB_WEST_RESULT + typeId));
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				getRecruPicBR, new IntentFilter(ConstantStudent.NKJOB_WEST_PIC_RESULT));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(getRecruBR);
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(getRecruPicBR);
	}
}

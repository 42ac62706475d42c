/*
 * Declares an empty support-library Fragment with no layout or behavior.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.support.v4.app.Fragment;

public class ManagerGroupFragment extends Fragment
		{
}

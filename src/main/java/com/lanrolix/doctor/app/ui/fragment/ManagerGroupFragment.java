/*
 * Support-library Fragment subclass that declares no members, so all of its behaviour comes from
 * Fragment's defaults.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.support.v4.app.Fragment;

public class ManagerGroupFragment extends Fragment {
}

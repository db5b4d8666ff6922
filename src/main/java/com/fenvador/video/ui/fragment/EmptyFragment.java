/*
 * An empty, deprecated BaseFragment subclass that adds no members.
 */
package com.fenvador.video.ui.fragment;

import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;

import org.androidannotations.annotations.EFragment;

@Deprecated
@EFragment
public class EmptyFragment extends BaseFragment {
}

/*
 * Abstract fragment type requiring subclasses to accept a URL through setUrl and to implement
 * onBackPressed.
 */
package com.taldario.dddecorate.mine.fragment;

import com.widget.fragment.AbstractBaseFragment;

public abstract class MineDecorateProgressWebFragment extends AbstractBaseFragment {
    
    public abstract void setUrl(String url);
    
    public abstract boolean onBackPressed();

}

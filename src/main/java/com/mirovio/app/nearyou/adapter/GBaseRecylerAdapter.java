/*
 * A generic RecyclerView adapter that holds one list of items. It inflates each row from the
 * layout that layoutId returns, wraps the row in a GBaseViewHolder, and on every bind passes the
 * holder, position and item to setViewDataAndListener. Click, long-click and touch events go
 * through one shared listener object for each kind. A subclass tags a view with its position
 * through setClickListener and the related methods, and the shared listener reads that tag back to
 * find the item and call the registered callback. It also offers helpers for resource strings,
 * logging, the soft keyboard and the DataCenter map.
 */
package com.mirovio.app.nearyou.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class GBaseRecylerAdapter<Obj> extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, read resource strings, get the input method service, and, in
     * subclasses, to start Glide loads.
     */
    protected Context context;
    private OnItemChildClickListener<Obj> onItemChildClickListener;
    private OnItemChildLongClickListener<Obj> onItemChildLongClickListener;
    private OnItemChildTouchEventListener<Obj> onItemChildTouchEventListener;
    /**
     * Backing data. It is null until setList or getList runs, and getItemCount reports 0 while it
     * is null.
     */
    private List<Obj> list;
    /**
     * One instance serves every row. The position comes from the view's tag, which
     * setClickListener writes, and is used both to fetch the item and as the index argument. With
     * no callback registered, the tap is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClickListener(view, list.get((Integer) (view.getTag())), (Integer) (view.getTag()));
            }
        }
    };
    /**
     * Returns the callback's result, so the callback decides whether the long press is consumed.
     * With no callback it returns false and the press is not consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            boolean flag = false;
            if (onItemChildLongClickListener != null) {
                int position = (int) v.getTag();
                flag = onItemChildLongClickListener.onItemChildLongClickListener(v, list.get(position), position);
            }
            return flag;
        }
    };
    /**
     * Only the view and the event are passed on; no item or position is looked up for touches.
     * Returns false when no callback is set, so the touch is not consumed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onItemChildTouchEventListener != null ? onItemChildTouchEventListener.onItemChildTouchEventListener(v, event) : false;
        }
    };


    /**
     * Caches child views by id in a SparseArray, so a recycled row calls findViewById once per id
     * rather than on every bind.
     */
    public static class GBaseViewHolder extends RecyclerView.ViewHolder {

        private View parent;
        /**
         * A free slot for caller data; nothing in the base adapter reads or writes it.
         */
        private Object obj;

        private SparseArray<View> viewsArrays;

        public GBaseViewHolder(View itemView) {
            super(itemView);
            parent = itemView;
            viewsArrays = new SparseArray<>();
        }


        public View getParent() {
            return parent;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        /**
         * Checks the cache first, and on a miss searches the row and stores the result. A missing
         * id stores null, so every later call searches again. The cast to T is unchecked: a wrong
         * class only fails as a ClassCastException where the caller assigns the result.
         */
        public <T extends View> T f(int id, Class<T> t) {
            View v = viewsArrays.get(id);
            if (v == null) {
                v = parent.findViewById(id);
                viewsArrays.put(id, v);
            }
            return (T) v;
        }


    }

    public GBaseRecylerAdapter(Context context) {
        this.context = context;
    }


    /**
     * 填充数据和注册事件
     */
    protected abstract void setViewDataAndListener(GBaseViewHolder viewHolder, int position, Obj t);

    /**
     * 返回当前item的布局id
     */
    protected abstract int layoutId(int viewType);

    /**
     * Inflates through getConvertView, which subclasses may override, then wraps the row in a
     * GBaseViewHolder. onBindViewHolder depends on this type for its cast.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = getConvertView(parent, viewType);
        GBaseViewHolder oneViewHolder = getOneViewHolder(convertView);
        return oneViewHolder;
    }

    /**
     * 根据布局创建Holder
     */
    private GBaseViewHolder getOneViewHolder(View convertView) {
        return new GBaseViewHolder(convertView);
    }

    protected View getConvertView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return LayoutInflater.from(context).inflate(layoutId(viewType), parent, false);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes through getList, so a null list becomes an empty one instead of throwing here.
        setViewDataAndListener((GBaseViewHolder) holder, position, getList().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The default is 0, so layoutId receives 0 unless a subclass overrides this method.
        return super.getItemViewType(position);
    }

    /**
     * 快速获取组件
     */
    protected <T extends View> T f(GBaseViewHolder holder, int id, Class<T> t) {
        return holder.f(id, t);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The index tag is what the shared listener reads back. setLongClickListener and
     * setTouchEventListener write the same tag slot, so the same view must get the same index from
     * all of them.
     */
    public void setClickListener(int index, View view) {
        view.setTag(index);
        view.setOnClickListener(clickListener);
    }

    public void setLongClickListener(int index, View view) {
        view.setTag(index);
        view.setOnLongClickListener(longClickListener);
    }

    public void setTouchEventListener(int index, View view) {
        view.setTag(index);
        view.setOnTouchListener(touchListener);
    }

    /**
     * Clears only the listener; the position tag stays on the view.
     */
    public void removeClickListener(View view) {
        view.setOnClickListener(null);
    }

    public void removeLongClickListener(View view) {
        view.setOnLongClickListener(null);
    }

    protected String getString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Stores the value in the map returned by DataCenter.getMap(), where other code can read it
     * under the same key.
     */
    public void putParam(String key, Object obj) {
        DataCenter.getMap().put(key, obj);
    }

    public void le(String tag, String text) {
        LogUtil.e(tag, text);
    }

    public void ld(String tag, String text) {
        LogUtil.d(tag, text);
    }

    public void lv(String tag, String text) {
        LogUtil.v(tag, text);
    }

    public void lw(String tag, String text) {
        LogUtil.w(tag, text);
    }

    public void li(String tag, String text) {
        LogUtil.i(tag, text);
    }

    public void openInputKeyBoard() {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so two
        // calls in a row leave it as it was.
        m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void closeInputKeyBoard() {
        // The window token comes from the Activity's focused view. With a non-Activity context, or
        // with nothing focused, nothing happens.
        if (context instanceof Activity) {
            if (((Activity) context).getCurrentFocus() != null) {
                InputMethodManager manager = ((InputMethodManager) context
                        .getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(
                        ((Activity) context).getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Creates an empty list on first access, so callers may add items straight to the returned
     * list. They must then call a notify method themselves for the rows to redraw.
     */
    public List<Obj> getList() {
        if (list == null) {
            list = new ArrayList<>();
            return list;
        }
        return list;
    }

    /**
     * Keeps the passed reference and does not redraw; later edits to that list appear on the next
     * bind.
     */
    public void setList(List<Obj> list) {
        this.list = list;
    }

    public OnItemChildClickListener<Obj> getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<Obj> onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public OnItemChildLongClickListener<Obj> getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<Obj> onItemChildLongClickListener) {
        this.onItemChildLongClickListener = onItemChildLongClickListener;
    }

    public OnItemChildTouchEventListener<Obj> getOnItemChildTouchEventListener() {
        return onItemChildTouchEventListener;
    }

    public void setOnItemChildTouchEventListener(OnItemChildTouchEventListener<Obj> onItemChildTouchEventListener) {
        this.onItemChildTouchEventListener = onItemChildTouchEventListener;
    }
}

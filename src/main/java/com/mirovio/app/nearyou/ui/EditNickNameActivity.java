/*
 * Lets the user enter a new nickname. The current one, passed in as the "nickname" parameter, is
 * shown as the EditText hint, and the save menu item checks the trimmed input. A successful server
 * update stores the name locally and returns it to the caller as a RESULT_OK extra before the
 * screen closes.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;

import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.util.HttpUtil;

import org.json.JSONException;

public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.ed_nickname)
    EditText mEdNickName;

    private String nickName;

    @Override
    public int layoutId() {
        return R.layout.activity_edit_nick_name;
    }

    @BindString(R.string.edit_nickname)
    String editNickName;


    @Override
    public void loadParams() {
        // The value is cast to String and used only as the hint in init.
        nickName = (String) getParam("nickname");
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        initTitle(editNickName);
        // It is shown as a hint rather than as text, so the field starts empty and saving without
        // typing hits the empty check.
        mEdNickName.setHint(nickName);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_nickname, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save_nickname) {
            String nickName = mEdNickName.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                showToastShort(getString(R.string.nickname_can_not_empty));
            } else {
                submitNickName(nickName);
            }

        }
        // Returns true for every item, so all selections are treated as handled here.
        return true;
    }

    private void submitNickName(final String nickName) {

        String userId = DataCenter.getUserId();

        // Passes null in the second slot; only the nickname changes on this screen.
        HttpUtil.editUserInfo(nickName, null, userId, new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {

                // Nothing here runs unless the request succeeds, so on failure this code neither
                // changes the stored nickname nor closes the screen.
                DataCenter.editUser("", nickName);

                Intent intent = new Intent();
                // The caller reads the new name back from the "nickname" extra of the result.
                intent.putExtra("nickname", nickName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}

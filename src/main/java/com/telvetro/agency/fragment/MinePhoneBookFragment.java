/*
 * The agent's phone contacts, sorted by pinyin: read from the contacts provider, uploaded to the
 * server that marks who has registered or been invited, with an SMS invite per contact.
 */
package com.telvetro.agency.fragment;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseFragment;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.PhoneBookAdapter;
import com.telvetro.agency.delegate.MinePhoneBookDelegate;
import com.telvetro.agency.entitys.PhoneBookBean;
import com.telvetro.agency.entitys.PhoneBookResponse;
import com.telvetro.agency.utils.PinyinComparator;
import com.telvetro.agency.utils.PinyinUtils;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.Call;
import okhttp3.Response;

public class MinePhoneBookFragment extends BaseFragment<MinePhoneBookDelegate> {

    private List<PhoneBookBean> mDatas = new ArrayList<>();
    private PhoneBookAdapter mAdapter;

    public static MinePhoneBookFragment getInstance() {
        return new MinePhoneBookFragment();
    }

    @Override
    protected Class<MinePhoneBookDelegate> getDelegateClass() {
        return MinePhoneBookDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        RecyclerView recyclerView = mViewDelegate.get(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PhoneBookAdapter(getContext(), mDatas);
        mAdapter.setOnItemClickListener(new PhoneBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sendInviteSMS(mDatas.get(position));
            }
        });
        recyclerView.setAdapter(mAdapter);

        new RxPermissions(getActivity()).requestEach(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            uploadPhoneBook(readContacts());
                        } else {
                            //没有通讯录权限时显示已保存的通讯录
                            loadSavedBooks();
                        }
                    }
                });
    }

    /**
     * 读取手机联系人
     */
    private List<PhoneBookBean> readContacts() {
        List<PhoneBookBean> books = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return books;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
                continue;
            }
            PhoneBookBean bean = new PhoneBookBean();
            bean.setName(name);
            bean.setCellphone(phone.replaceAll("[\\s-]", ""));
            books.add(bean);
        }
        cursor.close();
        return books;
    }

    /**
     * 上传通讯录，返回注册和邀请状态
     */
    private void uploadPhoneBook(List<PhoneBookBean> books) {
        AppContext.getApi().agentEditPhoneBook(books, new JsonCallback<PhoneBookResponse>(PhoneBookResponse.class) {
            @Override
            public void onSuccess(PhoneBookResponse phoneBookResponse, Call call, Response response) {
                if (phoneBookResponse != null && phoneBookResponse.getData() != null) {
                    showPhoneBook(phoneBookResponse.getData());
                }
            }
        });
    }

    /**
     * 获取已保存的通讯录
     */
    private void loadSavedBooks() {
        AppContext.getApi().agentSaveBooks(new JsonCallback<PhoneBookResponse>(PhoneBookResponse.class) {
            @Override
            public void onSuccess(PhoneBookResponse phoneBookResponse, Call call, Response response) {
                if (phoneBookResponse != null && phoneBookResponse.getData() != null) {
                    showPhoneBook(phoneBookResponse.getData());
                }
            }
        });
    }

    /**
     * 按拼音首字母排序显示
     */
    private void showPhoneBook(List<PhoneBookBean> books) {
        for (PhoneBookBean bean : books) {
            String pinyin = PinyinUtils.getPingYin(bean.getName());
            String letter = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            bean.setLetters(letter.matches("[A-Z]") ? letter : "#");
        }
        Collections.sort(books, new PinyinComparator());
        UserCacheUtil.setPhoneBook(new Gson().toJson(books));
        mDatas.clear();
        mDatas.addAll(books);
        mAdapter.updateList(mDatas);
    }

    /**
     * 短信邀请
     */
    private void sendInviteSMS(final PhoneBookBean bean) {
        AppContext.getApi().agentSendInviteSMS(bean.getCellphone(), new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    bean.setInvite(true);
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.showTextToast("邀请短信已发送");
                } else if (baseEntity != null) {
                    ToastUtil.showTextToast(baseEntity.getErrorMessage());
                }
            }
        });
    }
}

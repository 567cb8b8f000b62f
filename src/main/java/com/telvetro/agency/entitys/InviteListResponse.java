/*
 * A page of the agents I invited.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.List;

public class InviteListResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list; //邀请记录

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String avatarImagePath; //头像
            private String inviteName; //被邀请人姓名
            private String registTime; //加入时间
            private int integral; //获得积分

            public String getAvatarImagePath() {
                return avatarImagePath;
            }

            public String getInviteName() {
                return inviteName;
            }

            public String getRegistTime() {
                return registTime;
            }

            public int getIntegral() {
                return integral;
            }
        }
    }
}

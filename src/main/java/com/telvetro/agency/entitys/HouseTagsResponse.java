/*
 * Holds the tag choices used to add and edit a house, and gathers the selected ones to send back.
 * Location, community and other tags arrive as lists of HouseTagBean. Orientation, elevator and
 * degree arrive as plain strings, which the matching get*Tags method wraps into HouseTagBean
 * entries the first time it finds its cache empty. For those three, the set* methods check the
 * entry whose name matches and the clear* methods uncheck every entry. getSelectTags collects the
 * ids of checked entries, but only from the location, community and other lists.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseTagsResponse extends BaseEntity{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean{
        /**
         * 用来添加和编辑房源的地理位置标签数据
         */
        private List<HouseTagBean> locationTags;
        /**
         * 用来添加和编辑房源的小区标签数据
         */
        private List<HouseTagBean> communityTags;
        /**
         * 用来添加和编辑房源的其他属性
         */
        private List<HouseTagBean> otherTags;
        /**
         * 电梯的保存与展示的数据结构
         */
        private List<String> elevatorInfo;
        /**
         * 初始数据
         */
        private List<String> degreeInfo;
        /**
         * 朝向的保存与展示的数据结构
         */
        private List<String> orientationInfo;

        /**
         * 用来保存和传给服务器的详情中的数据
         */
        private List<HouseTagBean> orientationTags=new ArrayList<>();
        /**
         * 用来保存和传给服务器的详情中的数据
         */
        private List<HouseTagBean> elevatorTags=new ArrayList<>();
        /**
         * 用来保存和传给服务器的详情中的数据
         */
        private List<HouseTagBean> degreeTags=new ArrayList<>();


        /**
         * Replaces a null list with an empty one and keeps it. Entries a caller adds to the
         * returned list are therefore later seen by getSelectTags.
         */
        public List<HouseTagBean> getLocationTags() {
            if (locationTags==null)locationTags=new ArrayList<>();
            return locationTags;
        }

        public void setLocationTags(List<HouseTagBean> locationTags) {
            this.locationTags = locationTags;
        }

        public List<HouseTagBean> getCommunityTags() {
            if (communityTags==null)communityTags=new ArrayList<>();
            return communityTags;
        }

        public void setCommunityTags(List<HouseTagBean> communityTags) {
            this.communityTags = communityTags;
        }

        public List<HouseTagBean> getOtherTags() {
            if (otherTags==null)otherTags=new ArrayList<>();
            return otherTags;
        }

        public void setOtherTags(List<HouseTagBean> otherTags) {
            this.otherTags = otherTags;
        }

        /**
         * Returns the raw strings exactly as received, possibly null. getElevatorTags builds its
         * entries from this list.
         */
        public List<String> getElevatorInfo() {
            return elevatorInfo;
        }

        public void setElevatorInfo(List<String> elevatorInfo) {
            this.elevatorInfo = elevatorInfo;
        }

        /**
         * Raw degree strings, possibly null. getDegreeTags builds its entries from this list.
         */
        public List<String> getDegreeInfo() {
            return degreeInfo;
        }

        public void setDegreeInfo(List<String> degreeInfo) {
            this.degreeInfo = degreeInfo;
        }

        public List<String> getOrientationInfo() {
            return orientationInfo;
        }

        /**
         * Only resets the check flags and keeps the built entries, so the next getOrientationTags
         * call returns the same objects.
         */
        public void clearOrientationTags(){
            if (orientationTags.size()>0){
                for (int i = 0;i<orientationTags.size();i++){
                    orientationTags.get(i).setCheck(false);
                }
            }
        }

        /**
         * Builds the entries once. When the cache already has entries they are returned as they
         * are, so later changes to orientationInfo are not picked up. For example, info ["south",
         * "north"] yields two unchecked entries named "south" and "north". When the info is null
         * or empty, the method returns null rather than an empty list, while the field itself
         * stays an empty list.
         */
        public List<HouseTagBean> getOrientationTags() {
            if (orientationTags.size()>0)return orientationTags;
            if (this.orientationInfo!=null&&this.orientationInfo.size()>0){
               for (int i=0;i<this.orientationInfo.size();i++){
                   HouseTagBean houseTagBean=new HouseTagBean();
                   houseTagBean.setHouseTagName(this.orientationInfo.get(i));
                   orientationTags.add(houseTagBean);
               }
               return orientationTags;
            }
            return null;
        }

        /**
         * Builds the entries first if the cache is empty, then checks only the first entry whose
         * name equals the argument. Other entries keep their earlier state, so call
         * clearOrientationTags first if only one choice should be checked. With no match, nothing
         * changes.
         */
        public void setOrientation(String orientation){
            if (this.orientationTags.size()<=0){
                getOrientationTags();
            }
            for (int i=0;i<this.orientationTags.size();i++){
                if (this.orientationTags.get(i).getHouseTagName().equals(orientation)){
                    this.orientationTags.get(i).setCheck(true);
                    break;
                }
            }
        }

        public void clearDegreeTags(){
            if (degreeTags.size()>0){
                for (int i=0;i<degreeTags.size();i++){
                    degreeTags.get(i).setCheck(false);
                }
            }
        }

        /**
         * Follows the same build-once rule as getOrientationTags, using degreeInfo. Returns null
         * when there is nothing to build from.
         */
        public List<HouseTagBean> getDegreeTags() {
            if (degreeTags.size()>0)return degreeTags;
           if (this.degreeInfo!=null&&this.degreeInfo.size()>0){
               for (int i=0;i<this.degreeInfo.size();i++){
                   HouseTagBean houseTagBean=new HouseTagBean();
                   houseTagBean.setHouseTagName(this.degreeInfo.get(i));
                   this.degreeTags.add(houseTagBean);
               }
               return degreeTags;
           }
           return null;
        }

        /**
         * Checks the first degree entry whose name matches the argument, building the entries from
         * degreeInfo if the cache is empty. Earlier checks stay unless clearDegreeTags runs first.
         */
        public void setDegree(String disposition){
            if (degreeTags.size()<=0){
                getDegreeTags();
            }
            for (int i=0;i<degreeTags.size();i++){
                if (degreeTags.get(i).getHouseTagName().equals(disposition)){
                    degreeTags.get(i).setCheck(true);
                    break;
                }
            }
        }

        /**
         * Unchecks every built elevator entry and leaves the list itself intact.
         */
        public void clearElevatorTags(){
            if (elevatorTags.size()>0){
                for (int i=0;i<elevatorTags.size();i++){
                    elevatorTags.get(i).setCheck(false);
                }
            }
        }

        /**
         * Follows the same build-once rule as the other two tag builders, using elevatorInfo.
         * Returns null when that list is null or empty.
         */
        public List<HouseTagBean> getElevatorTags() {
            if (elevatorTags.size()>0)return elevatorTags;
            if (this.elevatorInfo!=null&&this.elevatorInfo.size()>0){
                for (int i=0;i<this.elevatorInfo.size();i++){
                    HouseTagBean houseTagBean=new HouseTagBean();
                    houseTagBean.setHouseTagName(this.elevatorInfo.get(i));
                    this.elevatorTags.add(houseTagBean);
                }
                return elevatorTags;
            }
            return null;
        }

        /**
         * Checks the first elevator entry whose name matches the argument. Other entries keep
         * their state, and a string with no match changes nothing.
         */
        public void setElevator(String elevator){
            if (elevatorTags.size()<=0){
                getElevatorTags();
            }
            for (int i=0;i<elevatorTags.size();i++){
                if (elevatorTags.get(i).getHouseTagName().equals(elevator)){
                    elevatorTags.get(i).setCheck(true);
                    break;
                }
            }
        }

        /**
         * Reads the fields directly, so a list that was never fetched or set counts as empty.
         * Orientation, degree and elevator choices are not included. Ids are added in the order
         * location, then community, then other. For example, a checked location tag with id 3 and
         * a checked other tag with id 9 give [3, 9].
         */
        public List<Integer> getSelectTags(){
            List<Integer> selectTags=new ArrayList<>();
            if (this.locationTags!=null){
                for (int i=0;i<this.locationTags.size();i++){
                    if (this.locationTags.get(i).isCheck()){
                        selectTags.add(this.locationTags.get(i).getHouseTagId());
                    }
                }
            }

            if (this.communityTags!=null){
                for (int i=0;i<this.communityTags.size();i++){
                    if (this.communityTags.get(i).isCheck()){
                        selectTags.add(this.communityTags.get(i).getHouseTagId());
                    }
                }
            }

            if (this.otherTags!=null){
                for (int i=0;i<this.otherTags.size();i++){
                    if (this.otherTags.get(i).isCheck()){
                        selectTags.add(this.otherTags.get(i).getHouseTagId());
                    }
                }
            }
            return selectTags;
        }


    }
}

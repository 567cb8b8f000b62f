/*
 * Holds selectable option lists for house attributes and tracks which options are picked through
 * each HousePropertyBean's isCheck flag. The select, clear and read methods change or scan those
 * flags on the shared beans, so any holder of the same beans sees the state. Some setters keep one
 * option checked and clear the rest, while others only add a check, so callers wanting a single
 * pick must clear first. Every method assumes its list is non-null, and a null list throws
 * NullPointerException.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseProperty implements Serializable {

    /**
     * Only getters are declared for these lists, and each returns the stored list itself, so flag
     * changes made through it show up in the methods below.
     */
    private List<HousePropertyBean> houseType;
    private List<HousePropertyBean> hasOnly;
    private List<HousePropertyBean> decoration;
    private List<HousePropertyBean> deedYear;
    private List<HousePropertyBean> roomType;
    private List<String> bedRoom;
    private List<String> livingRoom;
    private List<String> bathRoom;
    private List<HousePropertyBean> hasReservation;
    private List<HousePropertyBean> houseYear;
    private List<HousePropertyBean> houseNature;
    private List<String> houseTags;

    public List<HousePropertyBean> getHouseType() {
        return houseType;
    }

    public List<HousePropertyBean> getHasOnly() {
        return hasOnly;
    }

    public List<HousePropertyBean> getDecoration() {
        return decoration;
    }

    public List<HousePropertyBean> getDeedYear() {
        return deedYear;
    }

    public List<HousePropertyBean> getRoomType() {
        return roomType;
    }

    public List<String> getBedRoom() {
        return bedRoom;
    }

    public List<String> getLivingRoom() {
        return livingRoom;
    }

    public List<String> getBathRoom() {
        return bathRoom;
    }

    public List<HousePropertyBean> getHasReservation() {
        return hasReservation;
    }

    public List<HousePropertyBean> getHouseYear() {
        return houseYear;
    }

    public List<HousePropertyBean> getHouseNature() {
        return houseNature;
    }


    /**
     * One option with an id, a type_name and an isCheck flag; the outer class reads and writes
     * these private fields directly.
     */
    public static class HousePropertyBean implements Serializable {
        private int id;
        private String type_name;
        private boolean isCheck;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

    /**
     * Collects the ids of checked house types in list order; an empty result means none are
     * checked.
     */
    public List<Integer> getSelectHouseTypeIds() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < houseType.size(); i++) {
            if (houseType.get(i).isCheck) {
                list.add(houseType.get(i).id);
            }
        }

        return list;
    }

    /**
     * Joins the checked names with "、" between them. With options A, B and C where A and C are
     * checked, it returns "A、C"; with none checked it returns an empty string.
     */
    public String getSelectHouseTypeName() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < houseType.size(); i++) {
            if (houseType.get(i).isCheck) {
                if (builder.length() > 0) {
                    builder.append("、");

                }
                builder.append(houseType.get(i).type_name);
            }

        }

        return builder.toString();
    }


    /**
     * Returns the name of the first option whose id matches, or "" when none does; check flags are
     * ignored.
     */
    public String getSelectHouseTypeName(int id) {
        for (int i = 0; i < houseType.size(); i++) {

            if (houseType.get(i).id == id) {
                return houseType.get(i).type_name;
            }


        }
        return "";
    }

    /**
     * Checks the first matching option without clearing the others, so house type allows several
     * picks; call clearHouseTypeCheckState first for a fresh set.
     */
    public void setHouseTypeState(int houseTypeId) {
        for (int i = 0; i < houseType.size(); i++) {
            if (houseTypeId == houseType.get(i).id) {
                houseType.get(i).isCheck = true;
                break;
            }
        }
    }

    public void clearHouseTypeCheckState() {
        for (int i = 0; i < houseType.size(); i++) {
            houseType.get(i).isCheck = false;
        }
    }

    /**
     * Clears both flags, then checks index 0 for false and index 1 for true. hasOnly must
     * therefore hold at least two entries in that order, or get throws IndexOutOfBoundsException.
     */
    public void setHasOnlyCheck(boolean state) {
        clearHasOnlyCheckState();
        if (!state)
            hasOnly.get(0).isCheck = true;
        else
            hasOnly.get(1).isCheck = true;
    }

    public void clearHasOnlyCheckState() {
        for (int i = 0; i < hasOnly.size(); i++) {
            hasOnly.get(i).isCheck = false;
        }
    }

    /**
     * Checks every option whose id matches and unchecks the rest, so an id with no match leaves
     * none checked.
     */
    public void setDeedYearCheck(int id) {
        for (int i = 0; i < deedYear.size(); i++) {
            if (deedYear.get(i).id == id) {
                deedYear.get(i).isCheck = true;
            } else {
                deedYear.get(i).isCheck = false;
            }
        }
    }

    public void clearDeedYearCheckState() {
        for (int i = 0; i < deedYear.size(); i++) {
            deedYear.get(i).isCheck = false;
        }
    }

    /**
     * Applies the same exclusive pick as setDeedYearCheck to decoration.
     */
    public void setDecorationCheck(int id) {
        for (int i = 0; i < decoration.size(); i++) {
            if (decoration.get(i).id == id) {
                decoration.get(i).isCheck = true;
            } else {
                decoration.get(i).isCheck = false;
            }
        }
    }

    public void clearDecorationCheckState() {
        for (int i = 0; i < decoration.size(); i++) {
            decoration.get(i).isCheck = false;
        }
    }

    /**
     * Matches on name instead of id. An empty name leaves the flags unchanged, while an unknown
     * name clears them all. Each type_name must be non-null, because equals is called on it.
     */
    public void setRoomTypeCheck(String name) {
        if (StringUtils.isEmpty(name))
            return;
        for (int i = 0; i < roomType.size(); i++) {
            if (roomType.get(i).type_name.equals(name)) {
                roomType.get(i).isCheck = true;
            } else {
                roomType.get(i).isCheck = false;
            }
        }
    }

    public void clearRoomTypeCheckState() {
        for (int i = 0; i < roomType.size(); i++) {
            roomType.get(i).isCheck = false;
        }
    }

    /**
     * Unlike setDeedYearCheck, this only adds a check to the first match and keeps earlier picks;
     * setHouseYearState and setHouseNatureState behave the same way.
     */
    public void setHasReservationCheck(int id) {
        for (int i = 0; i < hasReservation.size(); i++) {
            if (hasReservation.get(i).id == id) {
                hasReservation.get(i).isCheck = true;
                break;
            }
        }
    }

    public void clearHasReservationCheck() {
        for (int i = 0; i < hasReservation.size(); i++) {
            hasReservation.get(i).isCheck = false;
        }
    }

    public void setHouseYearState(int id) {
        for (int i = 0; i < houseYear.size(); i++) {
            if (houseYear.get(i).id == id) {
                houseYear.get(i).isCheck = true;
                break;
            }
        }
    }


    public void clearHouseYearCheck() {
        for (int i = 0; i < houseYear.size(); i++) {
            houseYear.get(i).isCheck = false;
        }
    }

    public void setHouseNatureState(int id) {
        for (int i = 0; i < houseNature.size(); i++) {
            if (houseNature.get(i).id == id) {
                houseNature.get(i).isCheck = true;
                break;
            }
        }
    }

    /**
     * Looks up a name by id regardless of check state, returning "" when nothing matches.
     */
    public String getSelectHouseNature(int id) {
        for (int i = 0; i < houseNature.size(); i++) {
            if (houseNature.get(i).id == id) {
                return houseNature.get(i).type_name;
            }
        }
        return "";

    }

    public void clearHouseNatureCheck() {
        for (int i = 0; i < houseNature.size(); i++) {
            houseNature.get(i).isCheck = false;
        }

    }

    public List<String> getHouseTags() {
        return houseTags;
    }


}

/*
 * Pairs a userId with a role string for the video layout; because equality and hashCode use only
 * userId, an item with a new role matches the old item for the same user in sets and map keys.
 */
package com.tencent.tyic.core.model.params;

import java.util.Objects;

/**
 * 视频布局项：用户和其课堂角色（如 Constants.ROLE_TEACHER）
 */
public class LayoutItem {
    private String userId;
    private String role;

    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }

    /**
     * 只按 userId 比较，同一用户的新旧布局项视为相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Objects.equals makes two null userIds equal, and role is ignored, so (u1, teacher)
        // equals (u1, student).
        return Objects.equals(userId, ((LayoutItem) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }

    @Override
    public String toString() {
        return "LayoutItem{" +
                "userId='" + userId + '\'' +
                ", role='" + role + '\'' +
                '}';
    }
}

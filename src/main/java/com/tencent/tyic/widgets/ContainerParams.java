/*
 * Holds the values ClassroomContainer needs to build its page URL and to route page events.
 * Instances are created only through Builder, whose setters each store one value and return the
 * builder for chaining. The fields are package-private so ClassroomContainer can read them
 * directly, and nothing here changes them after build. Builder values that are never set keep Java
 * defaults: 0 for the ids and the device type, and null for the strings, which string
 * concatenation in ClassroomContainer writes into the URL as "null".
 */
package com.tencent.tyic.widgets;

import com.tencent.tyic.Constants;
import com.tencent.tyic.core.ContainerEvent;

public class ContainerParams {
    ContainerEvent containerEvent;
    int schoolId;
    long classId;
    String userId;
    String userSig;
    String token;
    String deviceType;

    @Override
    public String toString() {
        // Lists every field except containerEvent.
        return "ContainerParams{" +
                ", schoolId=" + schoolId +
                ", classId=" + classId +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                ", token='" + token + '\'' +
                ", deviceType='" + deviceType+ '\'' +
                '}';
    }

    private ContainerParams(Builder builder) {
        containerEvent = builder.containerEvent;
        schoolId = builder.schoolId;
        classId = builder.classId;
        userId = builder.userId;
        userSig = builder.userSig;
        token = builder.token;
        // The integer device type becomes a string: DEVICE_TV gives "tv" and anything else
        // gives "". ClassroomContainer only checks whether it is empty.
        deviceType = builder.deviceType == Constants.DEVICE_TV ? "tv" : "";
    }

    /**
     * build() may be called repeatedly. Each call makes a new ContainerParams from the builder's
     * current values.
     */
    public static final class Builder {
        private ContainerEvent containerEvent;
        private int schoolId;
        private long classId;
        private String userId;
        private String userSig;
        private String token;
        private int deviceType;

        public Builder() {
        }

        /**
         * Sets the ContainerEvent that ClassroomContainer hands to its JsHandler. The setter is
         * named container, not containerEvent.
         */
        public Builder container(ContainerEvent val) {
            containerEvent = val;
            return this;
        }

        public Builder schoolId(int val) {
            schoolId = val;
            return this;
        }

        public Builder classId(long val) {
            classId = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder userSig(String val) {
            userSig = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }

        /**
         * Only Constants.DEVICE_TV matters here, because the ContainerParams constructor turns
         * that value into "tv" and every other value into "".
         */
        public Builder deviceType(int val) {
            deviceType = val;
            return this;
        }

        public ContainerParams build() {
            return new ContainerParams(this);
        }
    }
}

/*
 * Describes one vehicle camera endpoint by SIM number, plate, device model and channel; it does
 * not implement Serializable.
 */
package com.dalretix.logisticsteam.model;

public class SdcarBean {
    /**
     * 车辆SIM卡号
     */
    private String sim;
    /**
     * 车牌号码
     */
    private String CarPlate;
    /**
     * 设备型号
     */
    private String DeviceType;
    /**
     * 摄像头通道号
     */
    private int CameraNo;

    /**
     * Leaves the three strings null and CameraNo at 0 until the setters run.
     */
    public SdcarBean(){}

    /**
     * Stores the arguments as given with no null or range checks; the capitalised fields take
     * their lower-case parameters without this.
     */
    public SdcarBean(String sim, String carPlate, String deviceType, int cameraNo) {
        this.sim = sim;
        CarPlate = carPlate;
        DeviceType = deviceType;
        CameraNo = cameraNo;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getCarPlate() {
        return CarPlate;
    }

    public void setCarPlate(String carPlate) {
        CarPlate = carPlate;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public int getCameraNo() {
        return CameraNo;
    }

    public void setCameraNo(int cameraNo) {
        CameraNo = cameraNo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation.
        return "sdcar [sim=" + sim + ", CarPlate="
                + CarPlate + ", DeviceType=" + DeviceType + ", CameraNo="
                + CameraNo + "]";
    }
}

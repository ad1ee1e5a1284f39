/*
 * A generic result holder filled by the DeviceApi parsers. Its boolean methods each test one field
 * against a fixed value.
 */
package app.response;

public class BaseResponse2<T> {

    private int code;
    private String message;
    /**
     * Defaults to 0, which stays when a response has no flag.
     */
    private int flag = 0;
    private T data;

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isSessionExpired() {
        // True only when the code is exactly -740004.
        return code == -740004;
    }

    public boolean isFlagSet() {
        // True only for flag 1; any other value, including the default 0, gives false.
        return flag == 1;
    }

    /**
     * 成功
     */
    public boolean isSuccess() {
        // Only code 1 counts as success; DeviceApi reads "data" only then.
        return code == 1;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", flag=" + flag +
                ", data=" + data +
                '}';
    }
}

package app.utils.network;

/**
 * 机器地址端
 */
public interface Endpoint
{
    /** 获得主机 */
    public String getHost();

    /** 获得端口 */
    public int getPort();
}

package com.quadatix.android.gatasdkbase.exec.status;

/**
 * 命令类型退出状态
 */
public enum CommandStatus
{
    CMD_STATUS_SUCCESS,           // 命令执行成功
    CMD_STATUS_FAILED,           // 命令执行失败
    CMD_STATUS_ERROR,             // 命令传入错误
    CMD_STATUS_USER_STOP,         // 用户手动取消
    CMD_STATUS_NETWORK_ERROR,        // 无网络
    CMD_STATUS_ERROR_UNKOWN_HOST,        // 目标地址错误
}

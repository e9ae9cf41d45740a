/*
 * Defines an enum of numeric error codes and ties it to a protobuf FileDescriptor built when the
 * outer class initializes. Each BaseErrorCode constant carries two numbers: index, its position in
 * declaration order, and value, the protobuf number that getNumber returns. valueOf(int) and
 * internalValueMap turn a number back into a constant, while getValueDescriptor and valueOf with a
 * value descriptor go by index instead. The static block parses the embedded serialized definition
 * and stores the result in descriptor through an assigner callback, and every descriptor method of
 * the enum reads the first enum type of that file descriptor. The numbers are not contiguous: 0,
 * the thousands 1000 to 5000, 7000 to 7004, 7999, 9000, 9999 and the consecutive block 101 to 141.
 */
package com.lorneza.app.stock.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/***************************************************
 * 文件名: errorcode.proto
 * 描述:各服务错误码
 **************************************************/
public final class ErrorCodeProto {

    /**
     * The body is empty, so a registry passed in comes back unchanged; the method gives callers a
     * uniform entry point for registering extensions.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }

    /**
     * Protobuf enum {@code jcproto.BaseErrorCode}
     */
    public enum BaseErrorCode implements ProtocolMessageEnum {
        /**
         * <pre>
         * 0
         * </pre>
         *
         * <code>ErrOK = 0;</code>
         */
        ErrOK(0, 0),
        /**
         * <pre>
         * 1000
         * </pre>
         *
         * <code>ErrBaseEnd = 1000;</code>
         */
        ErrBaseEnd(1, 1000),
        /**
         * <pre>
         * 2000
         * </pre>
         *
         * <code>ErrPortEnd = 2000;</code>
         */
        ErrPortEnd(2, 2000),
        /**
         * <pre>
         * 3000
         * </pre>
         *
         * <code>ErrQuoteEnd = 3000;</code>
         */
        ErrQuoteEnd(3, 3000),
        /**
         * <pre>
         * 4000
         * </pre>
         *
         * <code>ErrCollectEnd = 4000;</code>
         */
        ErrCollectEnd(4, 4000),
        /**
         * <pre>
         * 5000
         * </pre>
         *
         * <code>ErrIndiEnd = 5000;</code>
         */
        ErrIndiEnd(5, 5000),

        /**
         * <pre>
         * 7000 user未登录，代表不带security_key
         * </pre>
         *
         * <code>ErrUserNotLogin = 7000;</code>
         */
        ErrUserNotLogin(6, 7000),
        /**
         * <pre>
         * 7001 登陆信息错误
         * </pre>
         *
         * <code>ErrInfoNotOk = 7001;</code>
         */
        ErrInfoNotOk(7, 7001),
        /**
         * <pre>
         * 7002 没有hrpcode
         * </pre>
         *
         * <code>ErrNoHrspcode = 7002;</code>
         */
        ErrNoHrspcode(8, 7002),
        /**
         * <pre>
         * 7003 重复请求
         * </pre>
         *
         * <code>ErrDuplicateReqid = 7003;</code>
         */
        ErrDuplicateReqid(9, 7003),
        /**
         * <pre>
         * 7004 无回包
         * </pre>
         *
         * <code>ErrThirdPartyTimeOut = 7004;</code>
         */
        ErrThirdPartyTimeOut(10, 7004),
        /**
         * <pre>
         * 7999 其他错误
         * </pre>
         *
         * <code>ErrOtherError = 7999;</code>
         */
        ErrOtherError(11, 7999),
        /**
         * <pre>
         * 9000 无数据
         * </pre>
         *
         * <code>ErrNoData = 9000;</code>
         */
        ErrNoData(12, 9000),
        /**
         * <pre>
         * 9999 使用进行升级的错误
         * </pre>
         *
         * <code>ErrUPDATE = 9999;</code>
         */
        ErrUPDATE(13, 9999),


        /**
         * <pre>
         * socket信号中断
         * </pre>
         *
         * <code>ErrBaseSckInterrupted = 101;</code>
         */
        ErrBaseSckInterrupted(14, 101),

        /**
         * <pre>
         * socket无法访问需要的权限
         * </pre>
         *
         * <code>ErrBaseSckPermissionDenied = 102;</code>
         */
        ErrBaseSckPermissionDenied(15, 102),

        /**
         * <pre>
         * socket使用了无效的期望讯息地址
         * </pre>
         *
         * <code>ErrBaseSckBadAddr = 103;</code>
         */
        ErrBaseSckBadAddr(16, 103),

        /**
         * <pre>
         * socket传递了一个无效的参数
         * </pre>
         *
         * <code>ErrBaseSckInvalidArgument = 104;</code>
         */
        ErrBaseSckInvalidArgument(17, 104),

        /**
         * <pre>
         * socket没有多余的窗口开启
         * </pre>
         *
         * <code>ErrBaseSckOpenTooMuchSck = 105;</code>
         */
        ErrBaseSckOpenTooMuchSck(18, 105),

        /**
         * <pre>
         * socket操作正在进行
         * </pre>
         *
         * <code>ErrBaseSckOperationNowInProgress = 106;</code>
         */
        ErrBaseSckOperationNowInProgress(19, 106),

        /**
         * <pre>
         * socket操作已经进行中
         * </pre>
         *
         * <code>ErrBaseSckOperationHasInProgress = 107;</code>
         */
        ErrBaseSckOperationHasInProgress(20, 107),

        /**
         * <pre>
         * socket操作的套接字并非一个套接字
         * </pre>
         *
         * <code>ErrBaseSckOperationNonSck = 108;</code>
         */
        ErrBaseSckOperationNonSck(21, 108),

        /**
         * <pre>
         * socketParramNotValid
         * </pre>
         *
         * <code>ErrBaseSckDestAddrError = 109;</code>
         */
        ErrBaseSckDestAddrError(22, 109),

        /**
         * <pre>
         * socket数据报的大小大于内部缓冲区或其它限制，或者（如在不可靠协议的情况中）大于网络路径的MTU
         * </pre>
         *
         * <code>ErrBaseSckMsgTooLong = 110;</code>
         */
        ErrBaseSckMsgTooLong(23, 110),

        /**
         * <pre>
         * socket套接字已经由一个过程异步访问另一个套接字
         * </pre>
         *
         * <code>ErrBaseSckProtocolWrongType = 111;</code>
         */
        ErrBaseSckProtocolWrongType(24, 111),

        /**
         * <pre>
         * socket适合的setsockopt请求的一个未知，无效或其他不支持的选项或级别
         * </pre>
         *
         * <code>ErrBaseSckBadProtocolOption = 112;</code>
         */
        ErrBaseSckBadProtocolOption(25, 112),

        /**
         * <pre>
         * socket协议不被支持
         * </pre>
         *
         * <code>ErrBaseSckProtocolNotSupport = 113;</code>
         */
        ErrBaseSckProtocolNotSupport(26, 113),

        /**
         * <pre>
         * socket类型不支持特定的地址族
         * </pre>
         *
         * <code>ErrBaseSckSckTypeError = 114;</code>
         */
        ErrBaseSckSckTypeError(27, 114),

        /**
         * <pre>
         * socket因为该套接字是一个无连接的，则该操作是不可能完成的
         * </pre>
         *
         * <code>ErrBaseSckOperationError = 115;</code>
         */
        ErrBaseSckOperationError(28, 115),

        /**
         * <pre>
         * socket协议系列不被支持
         * </pre>
         *
         * <code>ErrBaseSckProtocolFamilyError = 116;</code>
         */
        ErrBaseSckProtocolFamilyError(29, 116),

        /**
         * <pre>
         * socket地址族不支持相应的要求协议系列
         * </pre>
         *
         * <code>ErrBaseSckAddrFamilyError = 117;</code>
         */
        ErrBaseSckAddrFamilyError(30, 117),

        /**
         * <pre>
         * socket该地址在使用中
         * </pre>
         *
         * <code>ErrBaseSckAddrInUse = 118;</code>
         */
        ErrBaseSckAddrInUse(31, 118),

        /**
         * <pre>
         * socket绑定到该地址，并不符合本机的地址
         * </pre>
         *
         * <code>ErrBaseSckAddrAssignError = 119;</code>
         */
        ErrBaseSckAddrAssignError(32, 119),

        /**
         * <pre>
         * socket试图发送数据时，网络已关闭
         * </pre>
         *
         * <code>ErrBaseSckNetHasClosed = 120;</code>
         */
        ErrBaseSckNetHasClosed(33, 120),

        /**
         * <pre>
         * socket目的地址不支持从这台主机数据报
         * </pre>
         *
         * <code>ErrBaseSckNetUnreachable = 121;</code>
         */
        ErrBaseSckNetUnreachable(34, 121),

        /**
         * <pre>
         * socket试图发送数据时，网络断开连接
         * </pre>
         *
         * <code>ErrBaseSckNetReset = 122;</code>
         */
        ErrBaseSckNetReset(35, 122),

        /**
         * <pre>
         * socket连接被主机中断
         * </pre>
         *
         * <code>ErrBaseSckConnAbortBySoftware = 123;</code>
         */
        ErrBaseSckConnAbortBySoftware(36, 123),

        /**
         * <pre>
         * socket连接被重置，由于到该服务器的其它端连接被突然关闭
         * </pre>
         *
         * <code>ErrBaseSckConnResetByPeer = 124;</code>
         */
        ErrBaseSckConnResetByPeer(37, 124),

        /**
         * <pre>
         * socket不足缓冲区，不开队列
         * </pre>
         *
         * <code>ErrBaseSckBufferNoEnough = 125;</code>
         */
        ErrBaseSckBufferNoEnough(38, 125),

        /**
         * <pre>
         * socket连接在一个特定的套接字上已经进行
         * </pre>
         *
         * <code>ErrBaseSckHasInConn = 126;</code>
         */
        ErrBaseSckHasInConn(39, 126),

        /**
         * <pre>
         * socket该套接字尚未连接
         * </pre>
         *
         * <code>ErrBaseSckNoInConn = 127;</code>
         */
        ErrBaseSckNoInConn(40, 127),

        /**
         * <pre>
         * socket即关闭后不能被发送
         * </pre>
         *
         * <code>ErrBaseSckNoSndAfterSckClosed = 128;</code>
         */
        ErrBaseSckNoSndAfterSckClosed(41, 128),

        /**
         * <pre>
         * socket连接超时是在试图建立
         * </pre>
         *
         * <code>ErrBaseSckConnTimeOut = 129;</code>
         */
        ErrBaseSckConnTimeOut(42, 129),

        /**
         * <pre>
         * socket无法建立连接，因为目标机器积极拒绝它
         * </pre>
         *
         * <code>ErrBaseSckConnRefused = 130;</code>
         */
        ErrBaseSckConnRefused(43, 130),

        /**
         * <pre>
         * socket主机是关闭
         * </pre>
         *
         * <code>ErrBaseSckHostIsDown = 131;</code>
         */
        ErrBaseSckHostIsDown(44, 131),

        /**
         * <pre>
         * socket没有路由到主机
         * </pre>
         *
         * <code>ErrBaseSckNoRouteToHost = 132;</code>
         */
        ErrBaseSckNoRouteToHost(45, 132),

        /**
         * <pre>
         * socket复数启动进程支持
         * </pre>
         *
         * <code>ErrBaseSckTooManyProcesses = 133;</code>
         */
        ErrBaseSckTooManyProcesses(46, 133),

        /**
         * <pre>
         * socket网络子系统是不可用的
         * </pre>
         *
         * <code>ErrBaseSckNetSubSystemUnavailable = 134;</code>
         */
        ErrBaseSckNetSubSystemUnavailable(47, 134),

        /**
         * <pre>
         * socket的Windows套接字版本不在1.1至2.2
         * </pre>
         *
         * <code>ErrBaseSckWinsockVersionOutRange = 135;</code>
         */
        ErrBaseSckWinsockVersionOutRange(48, 135),

        /**
         * <pre>
         * socketWSAStartup未成功执行
         * </pre>
         *
         * <code>ErrBaseSckWSAStartupNotPerformSucc = 136;</code>
         */
        ErrBaseSckWSAStartupNotPerformSucc(49, 136),

        /**
         * <pre>
         * socket找不到主机
         * </pre>
         *
         * <code>ErrBaseSckHostNotFound = 137;</code>
         */
        ErrBaseSckHostNotFound(50, 137),

        /**
         * <pre>
         * socket找不到主机
         * </pre>
         *
         * <code>ErrBaseSckNoAuthorHostNotFound = 138;</code>
         */
        ErrBaseSckNoAuthorHostNotFound(51, 138),

        /**
         * <pre>
         * socket数据错误
         * </pre>
         *
         * <code>ErrBaseSckDataError = 139;</code>
         */
        ErrBaseSckDataError(52, 139),

        /**
         * <pre>
         * socket其它错误
         * </pre>
         *
         * <code>ErrBaseSckOthers = 140;</code>
         */
        ErrBaseSckOthers(53, 140),

        /**
         * <pre>
         * 登录异常
         * </pre>
         *
         * <code>ErrNoSecurityKey = 141;</code>
         */
        ErrNoSecurityKey(54, 141);

        /**
         * <pre>
         * 0
         * </pre>
         *
         * <code>ErrOK = 0;</code>
         */
        public static final int ErrOK_VALUE = 0;
        /**
         * <pre>
         * 1000
         * </pre>
         *
         * <code>ErrBaseEnd = 1000;</code>
         */
        public static final int ErrBaseEnd_VALUE = 1000;
        /**
         * <pre>
         * 2000
         * </pre>
         *
         * <code>ErrPortEnd = 2000;</code>
         */
        public static final int ErrPortEnd_VALUE = 2000;
        /**
         * <pre>
         * 3000
         * </pre>
         *
         * <code>ErrQuoteEnd = 3000;</code>
         */
        public static final int ErrQuoteEnd_VALUE = 3000;
        /**
         * <pre>
         * 4000
         * </pre>
         *
         * <code>ErrCollectEnd = 4000;</code>
         */
        public static final int ErrCollectEnd_VALUE = 4000;
        /**
         * <pre>
         * 5000
         * </pre>
         *
         * <code>ErrIndiEnd = 5000;</code>
         */
        public static final int ErrIndiEnd_VALUE = 5000;
        /**
         * <pre>
         * 7000
         * </pre>
         *
         * <code>ErrUserNotLogin = 7000;</code>
         */
        public static final int ErrUserNotLogin_VALUE = 7000;
        /**
         * <pre>
         * 7001
         * </pre>
         *
         * <code>ErrInfoNotOk = 7001;</code>
         */
        public static final int ErrInfoNotOk_VALUE = 7001;
        /**
         * <pre>
         * 7002
         * </pre>
         *
         * <code>ErrNoHrspcode = 7002;</code>
         */
        public static final int ErrNoHrspcode_VALUE = 7002;
        /**
         * <pre>
         * 7003重复请求
         * </pre>
         *
         * <code>ErrDuplicateReqid = 7003;</code>
         */
        public static final int ErrDuplicateReqid_VALUE = 7003;
        /**
         * <pre>
         * 7004第三方回包了，但是没有接受
         * </pre>
         *
         * <code>ErrThirdPartyTimeOut = 7004;</code>
         */
        public static final int ErrThirdPartyTimeOut_VALUE = 7004;
        /**
         * <pre>
         * 7999其他错误
         * </pre>
         *
         * <code>ErrOtherError = 7999;</code>
         */
        public static final int ErrOtherError_VALUE = 7999;
        /**
         * <pre>
         * 9000无数据
         * </pre>
         *
         * <code>ErrNoData = 9000;</code>
         */
        public static final int ErrNoData_VALUE = 9000;
        /**
         * <pre>
         * 9999使用进行升级的错误
         * </pre>
         *
         * <code>ErrUPDATE = 9999;</code>
         */
        public static final int ErrUPDATE_VALUE = 9999;

        /**
         * <pre>
         * socket信号中断
         * </pre>
         *
         * <code>ErrBaseSckInterrupted = 101;</code>
         */
        public static final int ErrBaseSckInterrupted_VALUE = 101;

        /**
         * <pre>
         * socket无法访问需要的权限
         * </pre>
         *
         * <code>ErrBaseSckPermissionDenied = 102;</code>
         */
        public static final int ErrBaseSckPermissionDenied_VALUE = 102;

        /**
         * <pre>
         * socket使用了无效的期望讯息地址
         * </pre>
         *
         * <code>ErrBaseSckBadAddr = 103;</code>
         */
        public static final int ErrBaseSckBadAddr_VALUE = 103;

        /**
         * <pre>
         * socket传递了一个无效的参数
         * </pre>
         *
         * <code>ErrBaseSckInvalidArgument = 104;</code>
         */
        public static final int ErrBaseSckInvalidArgument_VALUE = 104;

        /**
         * <pre>
         * socket没有多余的窗口开启
         * </pre>
         *
         * <code>ErrBaseSckOpenTooMuchSck = 105;</code>
         */
        public static final int ErrBaseSckOpenTooMuchSck_VALUE = 105;

        /**
         * <pre>
         * socket操作正在进行
         * </pre>
         *
         * <code>ErrBaseSckOperationNowInProgress = 106;</code>
         */
        public static final int ErrBaseSckOperationNowInProgress_VALUE = 106;

        /**
         * <pre>
         * socket操作已经进行中
         * </pre>
         *
         * <code>ErrBaseSckOperationHasInProgress = 107;</code>
         */
        public static final int ErrBaseSckOperationHasInProgress_VALUE = 107;

        /**
         * <pre>
         * socket操作的套接字并非一个套接字
         * </pre>
         *
         * <code>ErrBaseSckOperationNonSck = 108;</code>
         */
        public static final int ErrBaseSckOperationNonSck_VALUE = 108;

        /**
         * <pre>
         * socketParramNotValid
         * </pre>
         *
         * <code>ErrBaseSckDestAddrError = 109;</code>
         */
        public static final int ErrBaseSckDestAddrError_VALUE = 109;

        /**
         * <pre>
         * socket数据报的大小大于内部缓冲区或其它限制，或者（如在不可靠协议的情况中）大于网络路径的MTU
         * </pre>
         *
         * <code>ErrBaseSckMsgTooLong = 110;</code>
         */
        public static final int ErrBaseSckMsgTooLong_VALUE = 110;

        /**
         * <pre>
         * socket套接字已经由一个过程异步访问另一个套接字
         * </pre>
         *
         * <code>ErrBaseSckProtocolWrongType = 111;</code>
         */
        public static final int ErrBaseSckProtocolWrongType_VALUE = 111;

        /**
         * <pre>
         * socket适合的setsockopt请求的一个未知，无效或其他不支持的选项或级别
         * </pre>
         *
         * <code>ErrBaseSckBadProtocolOption = 112;</code>
         */
        public static final int ErrBaseSckBadProtocolOption_VALUE = 112;

        /**
         * <pre>
         * socket协议不被支持
         * </pre>
         *
         * <code>ErrBaseSckProtocolNotSupport = 113;</code>
         */
        public static final int ErrBaseSckProtocolNotSupport_VALUE = 113;

        /**
         * <pre>
         * socket类型不支持特定的地址族
         * </pre>
         *
         * <code>ErrBaseSckSckTypeError = 114;</code>
         */
        public static final int ErrBaseSckSckTypeError_VALUE = 114;

        /**
         * <pre>
         * socket因为该套接字是一个无连接的，则该操作是不可能完成的
         * </pre>
         *
         * <code>ErrBaseSckOperationError = 115;</code>
         */
        public static final int ErrBaseSckOperationError_VALUE = 115;

        /**
         * <pre>
         * socket协议系列不被支持
         * </pre>
         *
         * <code>ErrBaseSckProtocolFamilyError = 116;</code>
         */
        public static final int ErrBaseSckProtocolFamilyError_VALUE = 116;

        /**
         * <pre>
         * socket地址族不支持相应的要求协议系列
         * </pre>
         *
         * <code>ErrBaseSckAddrFamilyError = 117;</code>
         */
        public static final int ErrBaseSckAddrFamilyError_VALUE = 117;

        /**
         * <pre>
         * socket该地址在使用中
         * </pre>
         *
         * <code>ErrBaseSckAddrInUse = 118;</code>
         */
        public static final int ErrBaseSckAddrInUse_VALUE = 118;

        /**
         * <pre>
         * socket绑定到该地址，并不符合本机的地址
         * </pre>
         *
         * <code>ErrBaseSckAddrAssignError = 119;</code>
         */
        public static final int ErrBaseSckAddrAssignError_VALUE = 119;

        /**
         * <pre>
         * socket试图发送数据时，网络已关闭
         * </pre>
         *
         * <code>ErrBaseSckNetHasClosed = 120;</code>
         */
        public static final int ErrBaseSckNetHasClosed_VALUE = 120;

        /**
         * <pre>
         * socket目的地址不支持从这台主机数据报
         * </pre>
         *
         * <code>ErrBaseSckNetUnreachable = 121;</code>
         */
        public static final int ErrBaseSckNetUnreachable_VALUE = 121;

        /**
         * <pre>
         * socket试图发送数据时，网络断开连接
         * </pre>
         *
         * <code>ErrBaseSckNetReset = 122;</code>
         */
        public static final int ErrBaseSckNetReset_VALUE = 122;

        /**
         * <pre>
         * socket连接被主机中断
         * </pre>
         *
         * <code>ErrBaseSckConnAbortBySoftware = 123;</code>
         */
        public static final int ErrBaseSckConnAbortBySoftware_VALUE = 123;

        /**
         * <pre>
         * socket连接被重置，由于到该服务器的其它端连接被突然关闭
         * </pre>
         *
         * <code>ErrBaseSckConnResetByPeer = 124;</code>
         */
        public static final int ErrBaseSckConnResetByPeer_VALUE = 124;

        /**
         * <pre>
         * socket不足缓冲区，不开队列
         * </pre>
         *
         * <code>ErrBaseSckBufferNoEnough = 125;</code>
         */
        public static final int ErrBaseSckBufferNoEnough_VALUE = 125;

        /**
         * <pre>
         * socket连接在一个特定的套接字上已经进行
         * </pre>
         *
         * <code>ErrBaseSckHasInConn = 126;</code>
         */
        public static final int ErrBaseSckHasInConn_VALUE = 126;

        /**
         * <pre>
         * socket该套接字尚未连接
         * </pre>
         *
         * <code>ErrBaseSckNoInConn = 127;</code>
         */
        public static final int ErrBaseSckNoInConn_VALUE = 127;

        /**
         * <pre>
         * socket即关闭后不能被发送
         * </pre>
         *
         * <code>ErrBaseSckNoSndAfterSckClosed = 128;</code>
         */
        public static final int ErrBaseSckNoSndAfterSckClosed_VALUE = 128;

        /**
         * <pre>
         * socket连接超时是在试图建立
         * </pre>
         *
         * <code>ErrBaseSckConnTimeOut = 129;</code>
         */
        public static final int ErrBaseSckConnTimeOut_VALUE = 129;

        /**
         * <pre>
         * socket无法建立连接，因为目标机器积极拒绝它
         * </pre>
         *
         * <code>ErrBaseSckConnRefused = 130;</code>
         */
        public static final int ErrBaseSckConnRefused_VALUE = 130;

        /**
         * <pre>
         * socket主机是关闭
         * </pre>
         *
         * <code>ErrBaseSckHostIsDown = 131;</code>
         */
        public static final int ErrBaseSckHostIsDown_VALUE = 131;

        /**
         * <pre>
         * socket没有路由到主机
         * </pre>
         *
         * <code>ErrBaseSckNoRouteToHost = 132;</code>
         */
        public static final int ErrBaseSckNoRouteToHost_VALUE = 132;

        /**
         * <pre>
         * socket复数启动进程支持
         * </pre>
         *
         * <code>ErrBaseSckTooManyProcesses = 133;</code>
         */
        public static final int ErrBaseSckTooManyProcesses_VALUE = 133;

        /**
         * <pre>
         * socket网络子系统是不可用的
         * </pre>
         *
         * <code>ErrBaseSckNetSubSystemUnavailable = 134;</code>
         */
        public static final int ErrBaseSckNetSubSystemUnavailable_VALUE = 134;

        /**
         * <pre>
         * socket的Windows套接字版本不在1.1至2.2
         * </pre>
         *
         * <code>ErrBaseSckWinsockVersionOutRange = 135;</code>
         */
        public static final int ErrBaseSckWinsockVersionOutRange_VALUE = 135;

        /**
         * <pre>
         * socketWSAStartup未成功执行
         * </pre>
         *
         * <code>ErrBaseSckWSAStartupNotPerformSucc = 136;</code>
         */
        public static final int ErrBaseSckWSAStartupNotPerformSucc_VALUE = 136;

        /**
         * <pre>
         * socket找不到主机
         * </pre>
         *
         * <code>ErrBaseSckHostNotFound = 137;</code>
         */
        public static final int ErrBaseSckHostNotFound_VALUE = 137;

        /**
         * <pre>
         * socket找不到主机
         * </pre>
         *
         * <code>ErrBaseSckNoAuthorHostNotFound = 138;</code>
         */
        public static final int ErrBaseSckNoAuthorHostNotFound_VALUE = 138;

        /**
         * <pre>
         * socket数据错误
         * </pre>
         *
         * <code>ErrBaseSckDataError = 139;</code>
         */
        public static final int ErrBaseSckDataError_VALUE = 139;

        /**
         * <pre>
         * socket其它错误
         * </pre>
         *
         * <code>ErrBaseSckOthers = 140;</code>
         */
        public static final int ErrBaseSckOthers_VALUE = 140;

        /**
         * <pre>
         * 登录异常
         * </pre>
         *
         * <code>ErrNoSecurityKey = 141;</code>
         */
        public static final int ErrNoSecurityKey_VALUE = 141;


        /**
         * Returns the protobuf number given to the constructor, not the position: ErrNoData
         * answers 9000 although its index is 12. The _VALUE constants above repeat these same
         * numbers, so changing a number in a constant declaration also means changing its _VALUE
         * constant, its case in valueOf(int) and the embedded definition.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a protobuf number back to its constant with an explicit case per number, so it does
         * not depend on declaration order; valueOf(7003) returns ErrDuplicateReqid. Any number
         * without a case, such as 6000, 142 or a negative number, falls to the default and yields
         * null, so callers must check the result. This int overload is separate from the
         * name-based valueOf(String) that Java supplies for every enum.
         */
        public static BaseErrorCode valueOf(int value) {
            switch (value) {
                // The thousand-step codes 0 to 5000 come first; nothing lies between them, so a
                // number such as 1500 or 6000 reaches the default.
                case 0:
                    return ErrOK;
                case 1000:
                    return ErrBaseEnd;
                case 2000:
                    return ErrPortEnd;
                case 3000:
                    return ErrQuoteEnd;
                case 4000:
                    return ErrCollectEnd;
                case 5000:
                    return ErrIndiEnd;

                // Codes 7000 to 7004 are consecutive, while 7999, 9000 and 9999 stand alone; 7005
                // or 8000, for example, reaches the default and returns null.
                case 7000:
                    return ErrUserNotLogin;
                case 7001:
                    return ErrInfoNotOk;
                case 7002:
                    return ErrNoHrspcode;
                case 7003:
                    return ErrDuplicateReqid;
                case 7004:
                    return ErrThirdPartyTimeOut;
                case 7999:
                    return ErrOtherError;
                case 9000:
                    return ErrNoData;
                case 9999:
                    return ErrUPDATE;

                // The 101 to 141 block has no gaps, so every number in that range resolves, and
                // each maps to the constant whose index is the number minus 87: 101 gives
                // ErrBaseSckInterrupted at index 14 and 141 gives ErrNoSecurityKey at index 54.
                case 101:
                    return ErrBaseSckInterrupted;
                case 102:
                    return ErrBaseSckPermissionDenied;
                case 103:
                    return ErrBaseSckBadAddr;
                case 104:
                    return ErrBaseSckInvalidArgument;
                case 105:
                    return ErrBaseSckOpenTooMuchSck;
                case 106:
                    return ErrBaseSckOperationNowInProgress;
                case 107:
                    return ErrBaseSckOperationHasInProgress;
                case 108:
                    return ErrBaseSckOperationNonSck;
                case 109:
                    return ErrBaseSckDestAddrError;
                case 110:
                    return ErrBaseSckMsgTooLong;
                case 111:
                    return ErrBaseSckProtocolWrongType;
                case 112:
                    return ErrBaseSckBadProtocolOption;
                case 113:
                    return ErrBaseSckProtocolNotSupport;
                case 114:
                    return ErrBaseSckSckTypeError;
                case 115:
                    return ErrBaseSckOperationError;
                case 116:
                    return ErrBaseSckProtocolFamilyError;
                case 117:
                    return ErrBaseSckAddrFamilyError;
                case 118:
                    return ErrBaseSckAddrInUse;
                case 119:
                    return ErrBaseSckAddrAssignError;
                case 120:
                    return ErrBaseSckNetHasClosed;
                case 121:
                    return ErrBaseSckNetUnreachable;
                case 122:
                    return ErrBaseSckNetReset;
                case 123:
                    return ErrBaseSckConnAbortBySoftware;
                case 124:
                    return ErrBaseSckConnResetByPeer;
                case 125:
                    return ErrBaseSckBufferNoEnough;
                case 126:
                    return ErrBaseSckHasInConn;
                case 127:
                    return ErrBaseSckNoInConn;
                case 128:
                    return ErrBaseSckNoSndAfterSckClosed;
                case 129:
                    return ErrBaseSckConnTimeOut;
                case 130:
                    return ErrBaseSckConnRefused;
                case 131:
                    return ErrBaseSckHostIsDown;
                case 132:
                    return ErrBaseSckNoRouteToHost;
                case 133:
                    return ErrBaseSckTooManyProcesses;
                case 134:
                    return ErrBaseSckNetSubSystemUnavailable;
                case 135:
                    return ErrBaseSckWinsockVersionOutRange;
                case 136:
                    return ErrBaseSckWSAStartupNotPerformSucc;
                case 137:
                    return ErrBaseSckHostNotFound;
                case 138:
                    return ErrBaseSckNoAuthorHostNotFound;
                case 139:
                    return ErrBaseSckDataError;
                case 140:
                    return ErrBaseSckOthers;
                case 141:
                    return ErrNoSecurityKey;

                // Unknown numbers return null rather than throwing; internalValueMap passes that
                // null on to its caller unchanged.
                default:
                    return null;
            }
        }

        /**
         * Returns the shared number-to-constant map held in internalValueMap; each call hands back
         * the field's current object, whose lookups go through valueOf(int).
         */
        public static Internal.EnumLiteMap<BaseErrorCode>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * An EnumLiteMap is the protobuf library's interface for finding an enum constant by
         * number; this one delegates to valueOf(int), so it answers exactly the numbers the switch
         * lists and null for all others. The field is assigned during enum class initialization,
         * after all constants exist.
         */
        public static Internal.EnumLiteMap<BaseErrorCode> internalValueMap =
                new Internal.EnumLiteMap<BaseErrorCode>() {
                    // For example, findValueByNumber(9999) returns ErrUPDATE, while
                    // findValueByNumber(8000) returns null.
                    public BaseErrorCode findValueByNumber(int number) {
                        return BaseErrorCode.valueOf(number);
                    }
                };

        /**
         * Finds this constant's entry in the enum descriptor by its index field, so the nth
         * declared constant must match the nth value in the embedded definition. Here index equals
         * declaration position, 0 for ErrOK through 54 for ErrNoSecurityKey, so reordering or
         * inserting constants without matching the definition pairs constants with the wrong
         * descriptor entries.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        /**
         * Instance form of getDescriptor: every constant returns the same enum descriptor.
         */
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes the enum type at position 0 of the file descriptor built in the static block
         * below. Calling ErrorCodeProto.getDescriptor forces the outer class to initialize if it
         * has not yet, so the static block has run and descriptor is set before this reads it.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return ErrorCodeProto.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Caches values() once, because each values() call returns a fresh copy of the array;
         * valueOf with a descriptor indexes into it, and that index matches declaration order only
         * while the constants stay in the order of the embedded definition.
         */
        public static final BaseErrorCode[] VALUES = values();

        /**
         * Converts a value descriptor into its constant by position rather than by number; a
         * descriptor at index 12, for example, yields VALUES[12], which is ErrNoData.
         */
        public static BaseErrorCode valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // The check compares descriptor objects by reference, so a value descriptor from any
            // other enum type is rejected before its index can be used on VALUES.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Relies on the descriptor's index lying within VALUES, which holds the 55 declared
            // constants at positions 0 through 54.
            return VALUES[desc.getIndex()];
        }

        /**
         * Position of the constant in declaration and descriptor order, used by
         * getValueDescriptor; it equals the ordinal for every constant here, unlike value.
         */
        public final int index;
        /**
         * Protobuf number of the constant, returned by getNumber and matched by valueOf(int); for
         * example ErrBaseSckInterrupted has index 14 but value 101.
         */
        public final int value;

        /**
         * Each constant declaration passes its position and its number here; both fields are
         * final, so neither can change after the enum initializes.
         */
        private BaseErrorCode(int index, int value) {
            this.index = index;
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:jcproto.BaseErrorCode)
    }


    /**
     * Returns the file descriptor assigned in the static block; a call from outside the class
     * first triggers class initialization, so the static block has already stored the value by the
     * time it is returned.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Written once, by the assigner callback during the static block, and read by getDescriptor
     * and, through it, by every descriptor method of BaseErrorCode.
     */
    public static Descriptors.FileDescriptor
            descriptor;

    static {
        // The serialized file definition, split into concatenated string literals whose escapes
        // stand for raw bytes. It must stay in step with the constants above, since descriptor
        // lookups pair entries with constants by position; bytes that fail to parse make the
        // library throw, which surfaces as a failure of class initialization.
        String[] descriptorData = {
                "\n\017errorcode.proto\022\007jcproto*\373\013\n\rBaseErrorC" +
                        "ode\022\t\n\005ErrOK\020\000\022\017\n\nErrBaseEnd\020\350\007\022\017\n\nErrPortE" +
                        "nd\020\320\017\022\020\n\013ErrQuoteEnd\020\270\027\022\022\n\rErrCollectEnd\020" +
                        "\240\037\022\017\n\nErrIndiEnd\020\210\'\022\024\n\017ErrUserNotLogin\020\3306\022" +
                        "\021\n\014ErrInfoNotOk\020\3316\022\022\n\rErrNoHrspcode\020\3326\022\026\n" +
                        "\021ErrDuplicateReqid\020\3336\022\031\n\024ErrThirdPartyTim" +
                        "eOut\020\3346\022\022\n\rErrOtherError\020\277>\022\016\n\tErrNoData\020" +
                        "\250F\022\016\n\tErrUPDATE\020\217N\022\031\n\025ErrBaseSckInterrupte" +
                        "d\020e\022\036\n\032ErrBaseSckPermissionDenied\020f\022\025\n\021Err" +
                        "BaseSckBadAddr\020g\022\035\n\031ErrBaseSckInvalidArgu" +
                        "ment\020h\022\034\n\030ErrBaseSckOpenTooMuchSck\020i\022$\n Er" +
                        "rBaseSckOperationNowInProgress\020j\022$\n ErrBa" +
                        "seSckOperationHasInProgress\020k\022\035\n\031ErrBaseS" +
                        "ckOperationNonSck\020l\022\033\n\027ErrBaseSckDestAddr" +
                        "Error\020m\022\030\n\024ErrBaseSckMsgTooLong\020n\022\037\n\033ErrBa" +
                        "seSckProtocolWrongType\020o\022\037\n\033ErrBaseSckBa" +
                        "dProtocolOption\020p\022 \n\034ErrBaseSckProtocolN" +
                        "otSupport\020q\022\032\n\026ErrBaseSckSckTypeError\020r\022" +
                        "\034\n\030ErrBaseSckOperationError\020s\022!\n\035ErrBaseS" +
                        "ckProtocolFamilyError\020t\022\035\n\031ErrBaseSckAdd" +
                        "rFamilyError\020u\022\027\n\023ErrBaseSckAddrInUse\020v\022" +
                        "\035\n\031ErrBaseSckAddrAssignError\020w\022\032\n\026ErrBas" +
                        "eSckNetHasClosed\020x\022\034\n\030ErrBaseSckNetUnrea" +
                        "chable\020y\022\026\n\022ErrBaseSckNetReset\020z\022!\n\035ErrBa" +
                        "seSckConnAbortBySoftware\020{\022\035\n\031ErrBaseSck" +
                        "ConnResetByPeer\020|\022\034\n\030ErrBaseSckBufferNoE" +
                        "nough\020}\022\027\n\023ErrBaseSckHasInConn\020~\022\026\n\022ErrBa" +
                        "seSckNoInConn\020\177\022\"\n\035ErrBaseSckNoSndAfterSc" +
                        "kClosed\020\200\001\022\032\n\025ErrBaseSckConnTimeOut\020\201\001\022\032\n" +
                        "\025ErrBaseSckConnRefused\020\202\001\022\031\n\024ErrBaseSckHos" +
                        "tIsDown\020\203\001\022\034\n\027ErrBaseSckNoRouteToHost\020\204\001\022" +
                        "\037\n\032ErrBaseSckTooManyProcesses\020\205\001\022&\n!ErrBa" +
                        "seSckNetSubSystemUnavailable\020\206\001\022%\n ErrB" +
                        "aseSckWinsockVersionOutRange\020\207\001\022\'\n\"ErrB" +
                        "aseSckWSAStartupNotPerformSucc\020\210\001\022\033\n\026ErrB" +
                        "aseSckHostNotFound\020\211\001\022#\n\036ErrBaseSckNoAuth" +
                        "orHostNotFound\020\212\001\022\030\n\023ErrBaseSckDataError\020" +
                        "\213\001\022\025\n\020ErrBaseSckOthers\020\214\001\022\025\n\020ErrNoSecurity" +
                        "Key\020\215\001B-\n\033com.fdzq.app.stock.protobufB\016Err" +
                        "orCodeProto"
        };
        // Callback the protobuf library invokes with the built FileDescriptor; it is the only
        // place the static descriptor field gets its value.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        // Stores the root into the static field that getDescriptor returns, before
                        // any BaseErrorCode descriptor method can read it.
                        descriptor = root;
                        // Returning null supplies no extension registry, consistent with the empty
                        // registerAllExtensions above.
                        return null;
                    }
                };
        // Parses descriptorData with an empty dependency array, builds the FileDescriptor and
        // passes it to the assigner's callback, all while this class initializes.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
    }
    // @@protoc_insertion_point(outer_class_scope)
}

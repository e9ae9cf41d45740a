package com.lorneza.app.stock.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * { "zh-CN": "协议消息ID值定义", "en-US": "ID value defination."}
 */
public final class MsgIDProto {
    public static Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public enum EnumMsgID
            implements ProtocolMessageEnum {

        /**
         * <code>Msg_Request = 1;</code>
         */
        Msg_Request(0, 1),
        /**
         * <pre>
         * 0-99 系统通用消息
         * </pre>
         *
         * <code>Msg_Response = 2;</code>
         */
        Msg_Response(1, 2),
        /**
         * <code>Msg_IndiReq = 5;</code>
         */
        Msg_IndiReq(2, 5),
        /**
         * <pre>
         *消息答复消息包
         * </pre>
         *
         * <code>Msg_IndiRsp = 6;</code>
         */
        Msg_IndiRsp(3, 6),
        /**
         * <code>Msg_StaticReq = 7;</code>
         */
        Msg_StaticReq(4, 7),
        /**
         * <pre>
         *交易所静态信息  通信协议：http与tcp混合模式
         * </pre>
         *
         * <code>Msg_StaticRsp = 8;</code>
         */
        Msg_StaticRsp(5, 8),
        /**
         * <code>Msg_Heartbeat = 9;</code>
         */
        Msg_Heartbeat(6, 9),
        /**
         * <code>Msg_Information = 10;</code>
         */
        Msg_Information(7, 10),
        /**
         * <code>Msg_Collect = 11;</code>
         */
        Msg_Collect(8, 11),
        /**
         * <pre>
         *登录验证请求
         * </pre>
         *
         * <code>Msg_UserLoginReq = 13;</code>
         */
        Msg_UserLoginReq(9, 13),
        /**
         * <pre>
         *登录验证服务器返回
         * </pre>
         *
         * <code>Msg_UserLoginRsp = 14;</code>
         */
        Msg_UserLoginRsp(10, 14),
        /**
         * <pre>
         *负载均衡 请求
         * </pre>
         *
         * <code>Msg_LbReq = 15;</code>
         */
        Msg_LbReq(11, 15),
        /**
         * <pre>
         *负载均衡 返回  附由IP地址
         * </pre>
         *
         * <code>Msg_LbRsp = 16;</code>
         */
        Msg_LbRsp(12, 16),
        /**
         * <pre>
         *行情复位  如补发全息信息等
         * </pre>
         *
         * <code>Msg_MarketReset = 17;</code>
         */
        Msg_MarketReset(13, 17),
        /**
         * <pre>
         *客户端信息 请求  必须在登录之后进行此请求的发送
         * </pre>
         *
         * <code>Msg_ClientInfoSetReq = 19;</code>
         */
        Msg_ClientInfoSetReq(14, 19),
        /**
         * <pre>
         *客户端信息 应答  服务器不必在线 仅将答复放入会话队列中
         * </pre>
         *
         * <code>Msg_ClientInfoSetRsp = 20;</code>
         */
        Msg_ClientInfoSetRsp(15, 20),
        /**
         * <pre>
         *用户端行为数据 请求  按行为数据表属性
         * </pre>
         *
         * <code>Msg_UserHaviorDataReq = 21;</code>
         */
        Msg_UserHaviorDataReq(16, 21),
        /**
         * <pre>
         *行为数据 应答
         * </pre>
         *
         * <code>Msg_UserHaviorDataRsp = 22;</code>
         */
        Msg_UserHaviorDataRsp(17, 22),
        /**
         * <code>Msg_PushData = 301;</code>
         */
        Msg_PushData(18, 301),
        /**
         * <pre>
         *服务器回执
         * </pre>
         *
         * <code>Msg_PushDataRsp = 302;</code>
         */
        Msg_PushDataRsp(19, 302),
        /**
         * <code>Msg_PushSubReq = 303;</code>
         */
        Msg_PushSubReq(20, 303),
        /**
         * <code>Msg_PushSubRsp = 304;</code>
         */
        Msg_PushSubRsp(21, 304),
        /**
         * <code>Msg_ReqNodeRegister = 401;</code>
         */
        Msg_ReqNodeRegister(22, 401),
        /**
         * <code>Msg_RspNodeRegister = 402;</code>
         */
        Msg_RspNodeRegister(23, 402),
        /**
         * <code>Msg_ReqNodeDelete = 403;</code>
         */
        Msg_ReqNodeDelete(24, 403),
        /**
         * <code>Msg_RspNodeDelete = 404;</code>
         */
        Msg_RspNodeDelete(25, 404),
        /**
         * <code>Msg_ReqDataQuery = 405;</code>
         */
        Msg_ReqDataQuery(26, 405),
        /**
         * <pre>
		 *返回数据在一个或多个RPSData结构中
		 * </pre>
         *
         * <code>Msg_RspDataQuery = 406;</code>
         */
        Msg_RspDataQuery(27, 406),
        /**
         * <code>Msg_ReqDataSet = 407;</code>
         */
        Msg_ReqDataSet(28, 407),
        /**
         * <pre>
         *根据具体端口确定，返回情况
         * </pre>
         *
         * <code>Msg_RspDataSet = 408;</code>
         */
        Msg_RspDataSet(29, 408),
        /**
         * <pre>
         *数据在一至MsgData中
         * </pre>
         *
         * <code>Msg_ReqDataDistribute = 409;</code>
         */
        Msg_ReqDataDistribute(30, 409),
        /**
         * <code>Msg_RspDataDistribute = 410;</code>
         */
        Msg_RspDataDistribute(31, 410),
        /**
         * <code>Msg_ReqDataNotice = 411;</code>
         */
        Msg_ReqDataNotice(32, 411),
        /**
         * <code>Msg_RspDataNotice = 412;</code>
         */
        Msg_RspDataNotice(33, 412),
        /**
         * <code>Msg_ReqGetNotice = 413;</code>
         */
        Msg_ReqGetNotice(34, 413),
        /**
         * <pre>
		 * 品种1一至MsgData中
		 * </pre>
         *
         * <code>Msg_RspGetNotice = 414;</code>
         */
        Msg_RspGetNotice(35, 414),
        /**
         * <code>Msg_Quotation_Start = 1024;</code>
         */
        Msg_Quotation_Start(36, 1024),
        /**
         * <pre>
         *  查询动态行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDyna = 1025;</code>
         */
        Msg_Quotation_ReqDyna(37, 1025),
        /**
         * <pre>
         *  查询动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDyna = 1026;</code>
         */
        Msg_Quotation_RspDyna(38, 1026),
        /**
         * <pre>
         *  查询K线行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqKline = 1027;</code>
         */
        Msg_Quotation_ReqKline(39, 1027),
        /**
         * <pre>
         *  查询K线行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspKline = 1028;</code>
         */
        Msg_Quotation_RspKline(40, 1028),
        /**
         * <pre>
         *  查询分钟行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMin = 1029;</code>
         */
        Msg_Quotation_ReqMin(41, 1029),
        /**
         * <pre>
         *  查询分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMin = 1030;</code>
         */
        Msg_Quotation_RspMin(42, 1030),
        /**
         * <pre>
         *  查询分笔行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqTick = 1031;</code>
         */
        Msg_Quotation_ReqTick(43, 1031),
        /**
         * <pre>
         *  查询分笔行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspTick = 1032;</code>
         */
        Msg_Quotation_RspTick(44, 1032),
        /**
         * <code>Msg_Quotation_ReqStatistics = 1033;</code>
         */
        Msg_Quotation_ReqStatistics(45, 1033),
        /**
         * <code>Msg_Quotation_RspStatistics = 1034;</code>
         */
        Msg_Quotation_RspStatistics(46, 1034),
        /**
         * <pre>
         * 经纪队列请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMMP = 1035;</code>
         */
        Msg_Quotation_ReqMMP(47, 1035),
        /**
         * <pre>
         * 经纪队列应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMMP = 1036;</code>
         */
        Msg_Quotation_RspMMP(48, 1036),
        /**
         * <code>Msg_Quotation_ReqStatic = 1037;</code>
         */
        Msg_Quotation_ReqStatic(49, 1037),
        /**
         * <code>Msg_Quotation_RspStatic = 1038;</code>
         */
        Msg_Quotation_RspStatic(50, 1038),
        /**
         * <pre>
         * 品种列表请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqInstrumentList = 1039;</code>
         */
        Msg_Quotation_ReqInstrumentList(51, 1039),
        /**
         * <pre>
         * 品种列表应答
         * </pre>
         *
         * <code>Msg_Quotation_RspInstrumentList = 1040;</code>
         */
        Msg_Quotation_RspInstrumentList(52, 1040),
        /**
         * <pre>
         * 品种状态信息请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqInstrumentStatus = 1041;</code>
         */
        Msg_Quotation_ReqInstrumentStatus(53, 1041),
        /**
         * <pre>
         * 品种状态信息应答
         * </pre>
         *
         * <code>Msg_Quotation_RspInstrumentStatus = 1042;</code>
         */
        Msg_Quotation_RspInstrumentStatus(54, 1042),
        /**
         * <pre>
         * K线基础指标请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineIndicat = 1043;</code>
         */
        Msg_Quotation_ReqKlineIndicat(55, 1043),
        /**
         * <pre>
         * K线基础指标应答
         * </pre>
         *
         * <code>Msg_Quotation_RspKlineIndicat = 1044;</code>
         */
        Msg_Quotation_RspKlineIndicat(56, 1044),
        /**
         * <pre>
         *  Level2的报价信息，最多提供到20档
         * </pre>
         *
         * <code>Msg_Quotation_ReqLevel2 = 1045;</code>
         */
        Msg_Quotation_ReqLevel2(57, 1045),
        /**
         * <code>Msg_Quotation_RspLevel2 = 1046;</code>
         */
        Msg_Quotation_RspLevel2(58, 1046),
        /**
         * <code>Msg_Quotation_ReqBrokerRow = 1047;</code>
         */
        Msg_Quotation_ReqBrokerRow(59, 1047),
        /**
         * <pre>
         *  查询经纪商行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspBrokerRow = 1048;</code>
         */
        Msg_Quotation_RspBrokerRow(60, 1048),
        /**
         * <pre>
         *  查询盘前动态行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDynaPre = 1049;</code>
         */
        Msg_Quotation_ReqDynaPre(61, 1049),
        /**
         * <pre>
         *  查询盘前动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDynaPre = 1050;</code>
         */
        Msg_Quotation_RspDynaPre(62, 1050),
        /**
         * <pre>
         *  查询盘后动态行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDynaPost = 1051;</code>
         */
        Msg_Quotation_ReqDynaPost(63, 1051),
        /**
         * <pre>
         *  查询盘后动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDynaPost = 1052;</code>
         */
        Msg_Quotation_RspDynaPost(64, 1052),
        /**
         * <pre>
         * 查询盘前分钟行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMinPre = 1053;</code>
         */
        Msg_Quotation_ReqMinPre(65, 1053),
        /**
         * <pre>
         * 查询盘前分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMinPre = 1054;</code>
         */
        Msg_Quotation_RspMinPre(66, 1054),
        /**
         * <pre>
         * 查询盘后分钟行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMinPost = 1055;</code>
         */
        Msg_Quotation_ReqMinPost(67, 1055),
        /**
         * <pre>
         * 查询盘后分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMinPost = 1056;</code>
         */
        Msg_Quotation_RspMinPost(68, 1056),
        /**
         * <pre>
         *  品种股本结构数据请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqAuth = 1057;</code>
         */
        Msg_Quotation_ReqAuth(69, 1057),
        /**
         * <code>Msg_Quotation_RspAuth = 1058;</code>
         */
        Msg_Quotation_RspAuth(70, 1058),
        /**
         * <pre>
         *  请求日线数据
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineA = 1059;</code>
         */
        Msg_Quotation_ReqKlineA(71, 1059),
        /**
         * <pre>
         *  请求周线数据
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineB = 1061;</code>
         */
        Msg_Quotation_ReqKlineB(72, 1061),
        /**
         * <pre>
		 *  请求行业列表
		 * </pre>
         *
         * <code>Msg_Quotation_ReqCustomSectorList = 1063;</code>
         */
        Msg_Quotation_ReqCustomSectorList(73, 1063),
        /**
         * <code>Msg_Quotation_RspCustomSectorList = 1064;</code>
         */
        Msg_Quotation_RspCustomSectorList(74, 1064),
        /**
         * <pre>
		 *  请求行业成份股
		 * </pre>
         *
         * <code>Msg_Quotation_ReqSectorPoolMem = 1065;</code>
         */
        Msg_Quotation_ReqSectorPoolMem(75, 1065),
        /**
         * <code>Msg_Quotation_RspSectorPoolMem = 1066;</code>
         */
        Msg_Quotation_RspSectorPoolMem(76, 1066),
        /**
         * <pre>
		 *  请求系统警告
		 * </pre>
         *
         * <code>Msg_Quotation_ReqSysAlarm = 1067;</code>
         */
        Msg_Quotation_ReqSysAlarm(77, 1067),
        /**
         * <code>Msg_Quotation_RspSysAlarm = 1068;</code>
         */
        Msg_Quotation_RspSysAlarm(78, 1068),
        /**
         * <pre>
		 *  查询资金流向请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqFundFlow = 1069;</code>
         */
        Msg_Quotation_ReqFundFlow(79, 1069),
        /**
         * <code>Msg_Quotation_RspFundFlow = 1070;</code>
         */
        Msg_Quotation_RspFundFlow(80, 1070),
        /**
         * <pre>
		 *  获取盘前信息请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqPreStatistics = 1071;</code>
         */
        Msg_Quotation_ReqPreStatistics(81, 1071),
        /**
         * <code>Msg_Quotation_RspPreStatistics = 1072;</code>
         */
        Msg_Quotation_RspPreStatistics(82, 1072),
        /**
         * <pre>
		 *  获取盘后信息请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqPostStatistics = 1073;</code>
         */
        Msg_Quotation_ReqPostStatistics(83, 1073),
        /**
         * <code>Msg_Quotation_RspPostStatistics = 1074;</code>
         */
        Msg_Quotation_RspPostStatistics(84, 1074),
        /**
         * <pre>
		 * jcproto 金交所协议 1901 - 2000
		 *  订阅金价
		 * </pre>
         *
         * <code>Msg_JSB_SubGoldPrice = 1901;</code>
         */
        Msg_JSB_SubGoldPrice(85, 1901),
        /**
         * <pre>
		 *  取消订阅金价
		 * </pre>
         *
         * <code>Msg_JSB_CancelSubGoldPrice = 1902;</code>
         */
        Msg_JSB_CancelSubGoldPrice(86, 1902),
        /**
         * <pre>
		 *  订阅委托
		 * </pre>
         *
         * <code>Msg_JSB_SubOrder = 1903;</code>
         */
        Msg_JSB_SubOrder(87, 1903),
        /**
         * <pre>
		 *  取消订阅委托
		 * </pre>
         *
         * <code>Msg_JSB_CancelSubOrder = 1904;</code>
         */
        Msg_JSB_CancelSubOrder(88, 1904),
        /**
         * <code>Msg_Quotation_End = 2048;</code>
         */
        Msg_Quotation_End(89, 2048),
        /**
         * <pre>
		 *  查询日K线行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqKlineD = 1701;</code>
         */
        Msg_Quotation_ReqKlineD(90, 1701),
        /**
         * <pre>
		 *  查询日K线行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspKlineD = 1702;</code>
         */
        Msg_Quotation_RspKlineD(91, 1702),
        /**
         * <pre>
		 *  查询盘前分笔行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqTickPre = 1713;</code>
         */
        Msg_Quotation_ReqTickPre(92, 1713),
        /**
         * <pre>
		 *  查询盘前分笔行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspTickPre = 1714;</code>
         */
        Msg_Quotation_RspTickPre(93, 1714),
        /**
         * <pre>
		 *  查询盘后分笔行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqTickPost = 1715;</code>
         */
        Msg_Quotation_ReqTickPost(94, 1715),
        /**
         * <pre>
		 *  查询盘后分笔行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspTickPost = 1716;</code>
         */
        Msg_Quotation_RspTickPost(95, 1716),
        ;

        /**
         * <code>Msg_Request = 1;</code>
         */
        public static final int Msg_Request_VALUE = 1;
        /**
         * <pre>
         * 0-99 系统通用消息
         * </pre>
         *
         * <code>Msg_Response = 2;</code>
         */
        public static final int Msg_Response_VALUE = 2;
        /**
         * <code>Msg_IndiReq = 5;</code>
         */
        public static final int Msg_IndiReq_VALUE = 5;
        /**
         * <pre>
         *消息答复消息包
         * </pre>
         *
         * <code>Msg_IndiRsp = 6;</code>
         */
        public static final int Msg_IndiRsp_VALUE = 6;
        /**
         * <code>Msg_StaticReq = 7;</code>
         */
        public static final int Msg_StaticReq_VALUE = 7;
        /**
         * <pre>
         *交易所静态信息  通信协议：http与tcp混合模式
         * </pre>
         *
         * <code>Msg_StaticRsp = 8;</code>
         */
        public static final int Msg_StaticRsp_VALUE = 8;
        /**
         * <code>Msg_Heartbeat = 9;</code>
         */
        public static final int Msg_Heartbeat_VALUE = 9;
        /**
         * <code>Msg_Information = 10;</code>
         */
        public static final int Msg_Information_VALUE = 10;
        /**
         * <code>Msg_Collect = 11;</code>
         */
        public static final int Msg_Collect_VALUE = 11;
        /**
         * <pre>
         *登录验证请求
         * </pre>
         *
         * <code>Msg_UserLoginReq = 13;</code>
         */
        public static final int Msg_UserLoginReq_VALUE = 13;
        /**
         * <pre>
         *登录验证服务器返回
         * </pre>
         *
         * <code>Msg_UserLoginRsp = 14;</code>
         */
        public static final int Msg_UserLoginRsp_VALUE = 14;
        /**
         * <pre>
         *负载均衡 请求
         * </pre>
         *
         * <code>Msg_LbReq = 15;</code>
         */
        public static final int Msg_LbReq_VALUE = 15;
        /**
         * <pre>
         *负载均衡 返回  附由IP地址
         * </pre>
         *
         * <code>Msg_LbRsp = 16;</code>
         */
        public static final int Msg_LbRsp_VALUE = 16;
        /**
         * <pre>
         *行情复位  如补发全息信息等
         * </pre>
         *
         * <code>Msg_MarketReset = 17;</code>
         */
        public static final int Msg_MarketReset_VALUE = 17;
        /**
         * <pre>
         *客户端信息 请求  必须在登录之后进行此请求的发送
         * </pre>
         *
         * <code>Msg_ClientInfoSetReq = 19;</code>
         */
        public static final int Msg_ClientInfoSetReq_VALUE = 19;
        /**
         * <pre>
         *客户端信息 应答  服务器不必在线 仅将答复放入会话队列中
         * </pre>
         *
         * <code>Msg_ClientInfoSetRsp = 20;</code>
         */
        public static final int Msg_ClientInfoSetRsp_VALUE = 20;
        /**
         * <pre>
         *用户端行为数据 请求  按行为数据表属性
         * </pre>
         *
         * <code>Msg_UserHaviorDataReq = 21;</code>
         */
        public static final int Msg_UserHaviorDataReq_VALUE = 21;
        /**
         * <pre>
         *行为数据 应答
         * </pre>
         *
         * <code>Msg_UserHaviorDataRsp = 22;</code>
         */
        public static final int Msg_UserHaviorDataRsp_VALUE = 22;
        /**
         * <code>Msg_PushData = 301;</code>
         */
        public static final int Msg_PushData_VALUE = 301;
        /**
         * <pre>
         *服务器回执
         * </pre>
         *
         * <code>Msg_PushDataRsp = 302;</code>
         */
        public static final int Msg_PushDataRsp_VALUE = 302;
        /**
         * <code>Msg_PushSubReq = 303;</code>
         */
        public static final int Msg_PushSubReq_VALUE = 303;
        /**
         * <code>Msg_PushSubRsp = 304;</code>
         */
        public static final int Msg_PushSubRsp_VALUE = 304;
        /**
         * <code>Msg_ReqNodeRegister = 401;</code>
         */
        public static final int Msg_ReqNodeRegister_VALUE = 401;
        /**
         * <code>Msg_RspNodeRegister = 402;</code>
         */
        public static final int Msg_RspNodeRegister_VALUE = 402;
        /**
         * <code>Msg_ReqNodeDelete = 403;</code>
         */
        public static final int Msg_ReqNodeDelete_VALUE = 403;
        /**
         * <code>Msg_RspNodeDelete = 404;</code>
         */
        public static final int Msg_RspNodeDelete_VALUE = 404;
        /**
         * <code>Msg_ReqDataQuery = 405;</code>
         */
        public static final int Msg_ReqDataQuery_VALUE = 405;
        /**
         * <pre>
		 *返回数据在一个或多个RPSData结构中
		 * </pre>
         *
         * <code>Msg_RspDataQuery = 406;</code>
         */
        public static final int Msg_RspDataQuery_VALUE = 406;
        /**
         * <code>Msg_ReqDataSet = 407;</code>
         */
        public static final int Msg_ReqDataSet_VALUE = 407;
        /**
         * <pre>
         *根据具体端口确定，返回情况
         * </pre>
         *
         * <code>Msg_RspDataSet = 408;</code>
         */
        public static final int Msg_RspDataSet_VALUE = 408;
        /**
         * <pre>
         *数据在一至MsgData中
         * </pre>
         *
         * <code>Msg_ReqDataDistribute = 409;</code>
         */
        public static final int Msg_ReqDataDistribute_VALUE = 409;
        /**
         * <code>Msg_RspDataDistribute = 410;</code>
         */
        public static final int Msg_RspDataDistribute_VALUE = 410;
        /**
         * <code>Msg_ReqDataNotice = 411;</code>
         */
        public static final int Msg_ReqDataNotice_VALUE = 411;
        /**
         * <code>Msg_RspDataNotice = 412;</code>
         */
        public static final int Msg_RspDataNotice_VALUE = 412;
        /**
         * <code>Msg_ReqGetNotice = 413;</code>
         */
        public static final int Msg_ReqGetNotice_VALUE = 413;
        /**
         * <pre>
		 * 品种1一至MsgData中
		 * </pre>
         *
         * <code>Msg_RspGetNotice = 414;</code>
         */
        public static final int Msg_RspGetNotice_VALUE = 414;
        /**
         * <code>Msg_Quotation_Start = 1024;</code>
         */
        public static final int Msg_Quotation_Start_VALUE = 1024;
        /**
         * <pre>
         *  查询动态行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDyna = 1025;</code>
         */
        public static final int Msg_Quotation_ReqDyna_VALUE = 1025;
        /**
         * <pre>
         *  查询动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDyna = 1026;</code>
         */
        public static final int Msg_Quotation_RspDyna_VALUE = 1026;
        /**
         * <pre>
         *  查询K线行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqKline = 1027;</code>
         */
        public static final int Msg_Quotation_ReqKline_VALUE = 1027;
        /**
         * <pre>
         *  查询K线行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspKline = 1028;</code>
         */
        public static final int Msg_Quotation_RspKline_VALUE = 1028;
        /**
         * <pre>
         *  查询分钟行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMin = 1029;</code>
         */
        public static final int Msg_Quotation_ReqMin_VALUE = 1029;
        /**
         * <pre>
         *  查询分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMin = 1030;</code>
         */
        public static final int Msg_Quotation_RspMin_VALUE = 1030;
        /**
         * <pre>
         *  查询分笔行情请求 在登录后才能发起的请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqTick = 1031;</code>
         */
        public static final int Msg_Quotation_ReqTick_VALUE = 1031;
        /**
         * <pre>
         *  查询分笔行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspTick = 1032;</code>
         */
        public static final int Msg_Quotation_RspTick_VALUE = 1032;
        /**
         * <code>Msg_Quotation_ReqStatistics = 1033;</code>
         */
        public static final int Msg_Quotation_ReqStatistics_VALUE = 1033;
        /**
         * <code>Msg_Quotation_RspStatistics = 1034;</code>
         */
        public static final int Msg_Quotation_RspStatistics_VALUE = 1034;
        /**
         * <pre>
         * 经纪队列请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMMP = 1035;</code>
         */
        public static final int Msg_Quotation_ReqMMP_VALUE = 1035;
        /**
         * <pre>
         * 经纪队列应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMMP = 1036;</code>
         */
        public static final int Msg_Quotation_RspMMP_VALUE = 1036;
        /**
         * <code>Msg_Quotation_ReqStatic = 1037;</code>
         */
        public static final int Msg_Quotation_ReqStatic_VALUE = 1037;
        /**
         * <code>Msg_Quotation_RspStatic = 1038;</code>
         */
        public static final int Msg_Quotation_RspStatic_VALUE = 1038;
        /**
         * <pre>
         * 品种列表请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqInstrumentList = 1039;</code>
         */
        public static final int Msg_Quotation_ReqInstrumentList_VALUE = 1039;
        /**
         * <pre>
         * 品种列表应答
         * </pre>
         *
         * <code>Msg_Quotation_RspInstrumentList = 1040;</code>
         */
        public static final int Msg_Quotation_RspInstrumentList_VALUE = 1040;
        /**
         * <pre>
         * 品种状态信息请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqInstrumentStatus = 1041;</code>
         */
        public static final int Msg_Quotation_ReqInstrumentStatus_VALUE = 1041;
        /**
         * <pre>
         * 品种状态信息应答
         * </pre>
         *
         * <code>Msg_Quotation_RspInstrumentStatus = 1042;</code>
         */
        public static final int Msg_Quotation_RspInstrumentStatus_VALUE = 1042;
        /**
         * <pre>
         * K线基础指标请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineIndicat = 1043;</code>
         */
        public static final int Msg_Quotation_ReqKlineIndicat_VALUE = 1043;
        /**
         * <pre>
         * K线基础指标应答
         * </pre>
         *
         * <code>Msg_Quotation_RspKlineIndicat = 1044;</code>
         */
        public static final int Msg_Quotation_RspKlineIndicat_VALUE = 1044;
        /**
         * <pre>
         *  Level2的报价信息，最多提供到20档
         * </pre>
         *
         * <code>Msg_Quotation_ReqLevel2 = 1045;</code>
         */
        public static final int Msg_Quotation_ReqLevel2_VALUE = 1045;
        /**
         * <code>Msg_Quotation_RspLevel2 = 1046;</code>
         */
        public static final int Msg_Quotation_RspLevel2_VALUE = 1046;
        /**
         * <code>Msg_Quotation_ReqBrokerRow = 1047;</code>
         */
        public static final int Msg_Quotation_ReqBrokerRow_VALUE = 1047;
        /**
         * <pre>
         *  查询经纪商行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspBrokerRow = 1048;</code>
         */
        public static final int Msg_Quotation_RspBrokerRow_VALUE = 1048;
        /**
         * <pre>
         *  查询盘前动态行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDynaPre = 1049;</code>
         */
        public static final int Msg_Quotation_ReqDynaPre_VALUE = 1049;
        /**
         * <pre>
         *  查询盘前动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDynaPre = 1050;</code>
         */
        public static final int Msg_Quotation_RspDynaPre_VALUE = 1050;
        /**
         * <pre>
         *  查询盘后动态行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqDynaPost = 1051;</code>
         */
        public static final int Msg_Quotation_ReqDynaPost_VALUE = 1051;
        /**
         * <pre>
         *  查询盘后动态行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspDynaPost = 1052;</code>
         */
        public static final int Msg_Quotation_RspDynaPost_VALUE = 1052;
        /**
         * <pre>
         * 查询盘前分钟行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMinPre = 1053;</code>
         */
        public static final int Msg_Quotation_ReqMinPre_VALUE = 1053;
        /**
         * <pre>
         * 查询盘前分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMinPre = 1054;</code>
         */
        public static final int Msg_Quotation_RspMinPre_VALUE = 1054;
        /**
         * <pre>
         * 查询盘后分钟行情请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqMinPost = 1055;</code>
         */
        public static final int Msg_Quotation_ReqMinPost_VALUE = 1055;
        /**
         * <pre>
         * 查询盘后分钟行情应答
         * </pre>
         *
         * <code>Msg_Quotation_RspMinPost = 1056;</code>
         */
        public static final int Msg_Quotation_RspMinPost_VALUE = 1056;
        /**
         * <pre>
         *  品种股本结构数据请求
         * </pre>
         *
         * <code>Msg_Quotation_ReqAuth = 1057;</code>
         */
        public static final int Msg_Quotation_ReqAuth_VALUE = 1057;
        /**
         * <code>Msg_Quotation_RspAuth = 1058;</code>
         */
        public static final int Msg_Quotation_RspAuth_VALUE = 1058;
        /**
         * <pre>
         *  请求日线数据
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineA = 1059;</code>
         */
        public static final int Msg_Quotation_ReqKlineA_VALUE = 1059;
        /**
         * <pre>
         *  请求周线数据
         * </pre>
         *
         * <code>Msg_Quotation_ReqKlineB = 1061;</code>
         */
        public static final int Msg_Quotation_ReqKlineB_VALUE = 1061;
        /**
         * <pre>
		 *  请求行业列表
		 * </pre>
         *
         * <code>Msg_Quotation_ReqCustomSectorList = 1063;</code>
         */
        public static final int Msg_Quotation_ReqCustomSectorList_VALUE = 1063;
        /**
         * <code>Msg_Quotation_RspCustomSectorList = 1064;</code>
         */
        public static final int Msg_Quotation_RspCustomSectorList_VALUE = 1064;
        /**
         * <pre>
		 *  请求行业成份股
		 * </pre>
         *
         * <code>Msg_Quotation_ReqSectorPoolMem = 1065;</code>
         */
        public static final int Msg_Quotation_ReqSectorPoolMem_VALUE = 1065;
        /**
         * <code>Msg_Quotation_RspSectorPoolMem = 1066;</code>
         */
        public static final int Msg_Quotation_RspSectorPoolMem_VALUE = 1066;
        /**
         * <pre>
		 *  请求系统警告
		 * </pre>
         *
         * <code>Msg_Quotation_ReqSysAlarm = 1067;</code>
         */
        public static final int Msg_Quotation_ReqSysAlarm_VALUE = 1067;
        /**
         * <code>Msg_Quotation_RspSysAlarm = 1068;</code>
         */
        public static final int Msg_Quotation_RspSysAlarm_VALUE = 1068;
        /**
         * <pre>
		 *  查询资金流向请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqFundFlow = 1069;</code>
         */
        public static final int Msg_Quotation_ReqFundFlow_VALUE = 1069;
        /**
         * <code>Msg_Quotation_RspFundFlow = 1070;</code>
         */
        public static final int Msg_Quotation_RspFundFlow_VALUE = 1070;
        /**
         * <pre>
		 *  获取盘前信息请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqPreStatistics = 1071;</code>
         */
        public static final int Msg_Quotation_ReqPreStatistics_VALUE = 1071;
        /**
         * <code>Msg_Quotation_RspPreStatistics = 1072;</code>
         */
        public static final int Msg_Quotation_RspPreStatistics_VALUE = 1072;
        /**
         * <pre>
		 *  获取盘后信息请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqPostStatistics = 1073;</code>
         */
        public static final int Msg_Quotation_ReqPostStatistics_VALUE = 1073;
        /**
         * <code>Msg_Quotation_RspPostStatistics = 1074;</code>
         */
        public static final int Msg_Quotation_RspPostStatistics_VALUE = 1074;
        /**
         * <pre>
		 * jcproto 金交所协议 1901 - 2000
		 *  订阅金价
		 * </pre>
         *
         * <code>Msg_JSB_SubGoldPrice = 1901;</code>
         */
        public static final int Msg_JSB_SubGoldPrice_VALUE = 1901;
        /**
         * <pre>
		 *  取消订阅金价
		 * </pre>
         *
         * <code>Msg_JSB_CancelSubGoldPrice = 1902;</code>
         */
        public static final int Msg_JSB_CancelSubGoldPrice_VALUE = 1902;
        /**
         * <pre>
		 *  订阅委托
		 * </pre>
         *
         * <code>Msg_JSB_SubOrder = 1903;</code>
         */
        public static final int Msg_JSB_SubOrder_VALUE = 1903;
        /**
         * <pre>
		 *  取消订阅委托
		 * </pre>
         *
         * <code>Msg_JSB_CancelSubOrder = 1904;</code>
         */
        public static final int Msg_JSB_CancelSubOrder_VALUE = 1904;
        /**
         * <code>Msg_Quotation_End = 2048;</code>
         */
        public static final int Msg_Quotation_End_VALUE = 2048;
        /**
         * <pre>
		 *  查询日K线行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqKlineD = 1701;</code>
         */
        public static final int Msg_Quotation_ReqKlineD_VALUE = 1701;
        /**
         * <pre>
		 *  查询日K线行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspKlineD = 1702;</code>
         */
        public static final int Msg_Quotation_RspKlineD_VALUE = 1702;
        /**
         * <pre>
		 *  查询盘前分笔行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqTickPre = 1713;</code>
         */
        public static final int Msg_Quotation_ReqTickPre_VALUE = 1713;
        /**
         * <pre>
		 *  查询盘前分笔行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspTickPre = 1714;</code>
         */
        public static final int Msg_Quotation_RspTickPre_VALUE = 1714;
        /**
         * <pre>
		 *  查询盘后分笔行情请求 在登录后才能发起的请求
		 * </pre>
         *
         * <code>Msg_Quotation_ReqTickPost = 1715;</code>
         */
        public static final int Msg_Quotation_ReqTickPost_VALUE = 1715;
        /**
         * <pre>
		 *  查询盘后分笔行情应答
		 * </pre>
         *
         * <code>Msg_Quotation_RspTickPost = 1716;</code>
         */
        public static final int Msg_Quotation_RspTickPost_VALUE = 1716;


        public final int getNumber() {
            return value;
        }

        public static EnumMsgID forNumber(int value) {
            return valueOf(value);
        }

        public static EnumMsgID valueOf(int value) {
            switch (value) {
                case 1:
                    return Msg_Request;
                case 2:
                    return Msg_Response;
                case 5:
                    return Msg_IndiReq;
                case 6:
                    return Msg_IndiRsp;
                case 7:
                    return Msg_StaticReq;
                case 8:
                    return Msg_StaticRsp;
                case 9:
                    return Msg_Heartbeat;
                case 10:
                    return Msg_Information;
                case 11:
                    return Msg_Collect;
                case 13:
                    return Msg_UserLoginReq;
                case 14:
                    return Msg_UserLoginRsp;
                case 15:
                    return Msg_LbReq;
                case 16:
                    return Msg_LbRsp;
                case 17:
                    return Msg_MarketReset;
                case 19:
                    return Msg_ClientInfoSetReq;
                case 20:
                    return Msg_ClientInfoSetRsp;
                case 21:
                    return Msg_UserHaviorDataReq;
                case 22:
                    return Msg_UserHaviorDataRsp;
                case 301:
                    return Msg_PushData;
                case 302:
                    return Msg_PushDataRsp;
                case 303:
                    return Msg_PushSubReq;
                case 304:
                    return Msg_PushSubRsp;
                case 401:
                    return Msg_ReqNodeRegister;
                case 402:
                    return Msg_RspNodeRegister;
                case 403:
                    return Msg_ReqNodeDelete;
                case 404:
                    return Msg_RspNodeDelete;
                case 405:
                    return Msg_ReqDataQuery;
                case 406:
                    return Msg_RspDataQuery;
                case 407:
                    return Msg_ReqDataSet;
                case 408:
                    return Msg_RspDataSet;
                case 409:
                    return Msg_ReqDataDistribute;
                case 410:
                    return Msg_RspDataDistribute;
                case 411:
                    return Msg_ReqDataNotice;
                case 412:
                    return Msg_RspDataNotice;
                case 413:
                    return Msg_ReqGetNotice;
                case 414:
                    return Msg_RspGetNotice;
                case 1024:
                    return Msg_Quotation_Start;
                case 1025:
                    return Msg_Quotation_ReqDyna;
                case 1026:
                    return Msg_Quotation_RspDyna;
                case 1027:
                    return Msg_Quotation_ReqKline;
                case 1028:
                    return Msg_Quotation_RspKline;
                case 1029:
                    return Msg_Quotation_ReqMin;
                case 1030:
                    return Msg_Quotation_RspMin;
                case 1031:
                    return Msg_Quotation_ReqTick;
                case 1032:
                    return Msg_Quotation_RspTick;
                case 1033:
                    return Msg_Quotation_ReqStatistics;
                case 1034:
                    return Msg_Quotation_RspStatistics;
                case 1035:
                    return Msg_Quotation_ReqMMP;
                case 1036:
                    return Msg_Quotation_RspMMP;
                case 1037:
                    return Msg_Quotation_ReqStatic;
                case 1038:
                    return Msg_Quotation_RspStatic;
                case 1039:
                    return Msg_Quotation_ReqInstrumentList;
                case 1040:
                    return Msg_Quotation_RspInstrumentList;
                case 1041:
                    return Msg_Quotation_ReqInstrumentStatus;
                case 1042:
                    return Msg_Quotation_RspInstrumentStatus;
                case 1043:
                    return Msg_Quotation_ReqKlineIndicat;
                case 1044:
                    return Msg_Quotation_RspKlineIndicat;
                case 1045:
                    return Msg_Quotation_ReqLevel2;
                case 1046:
                    return Msg_Quotation_RspLevel2;
                case 1047:
                    return Msg_Quotation_ReqBrokerRow;
                case 1048:
                    return Msg_Quotation_RspBrokerRow;
                case 1049:
                    return Msg_Quotation_ReqDynaPre;
                case 1050:
                    return Msg_Quotation_RspDynaPre;
                case 1051:
                    return Msg_Quotation_ReqDynaPost;
                case 1052:
                    return Msg_Quotation_RspDynaPost;
                case 1053:
                    return Msg_Quotation_ReqMinPre;
                case 1054:
                    return Msg_Quotation_RspMinPre;
                case 1055:
                    return Msg_Quotation_ReqMinPost;
                case 1056:
                    return Msg_Quotation_RspMinPost;
                case 1057:
                    return Msg_Quotation_ReqAuth;
                case 1058:
                    return Msg_Quotation_RspAuth;
                case 1059:
                    return Msg_Quotation_ReqKlineA;
                case 1061:
                    return Msg_Quotation_ReqKlineB;
                case 1063:
                    return Msg_Quotation_ReqCustomSectorList;
                case 1064:
                    return Msg_Quotation_RspCustomSectorList;
                case 1065:
                    return Msg_Quotation_ReqSectorPoolMem;
                case 1066:
                    return Msg_Quotation_RspSectorPoolMem;
                case 1067:
                    return Msg_Quotation_ReqSysAlarm;
                case 1068:
                    return Msg_Quotation_RspSysAlarm;
                case 1069:
                    return Msg_Quotation_ReqFundFlow;
                case 1070:
                    return Msg_Quotation_RspFundFlow;
                case 1071:
                    return Msg_Quotation_ReqPreStatistics;
                case 1072:
                    return Msg_Quotation_RspPreStatistics;
                case 1073:
                    return Msg_Quotation_ReqPostStatistics;
                case 1074:
                    return Msg_Quotation_RspPostStatistics;
                case 1901:
                    return Msg_JSB_SubGoldPrice;
                case 1902:
                    return Msg_JSB_CancelSubGoldPrice;
                case 1903:
                    return Msg_JSB_SubOrder;
                case 1904:
                    return Msg_JSB_CancelSubOrder;
                case 2048:
                    return Msg_Quotation_End;
                case 1701:
                    return Msg_Quotation_ReqKlineD;
                case 1702:
                    return Msg_Quotation_RspKlineD;
                case 1713:
                    return Msg_Quotation_ReqTickPre;
                case 1714:
                    return Msg_Quotation_RspTickPre;
                case 1715:
                    return Msg_Quotation_ReqTickPost;
                case 1716:
                    return Msg_Quotation_RspTickPost;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<EnumMsgID>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<EnumMsgID>
                internalValueMap =
                new Internal.EnumLiteMap<EnumMsgID>() {
                    public EnumMsgID findValueByNumber(int number) {
                        return EnumMsgID.valueOf(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return com.lorneza.app.stock.protobuf.MsgIDProto.getDescriptor().getEnumTypes().get(0);
        }

        public static final EnumMsgID[] VALUES = values();

        public static EnumMsgID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int index;
        public final int value;

        private EnumMsgID(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }


    static {
        final String[] descriptorData = {
                "\n" +
                        "\u000bmsgid.proto\u0012\u0007jcproto*\u008d\u0015\n" +
                        "\tEnumMsgID\u0012\u000f\n" +
                        "\u000bMsg_Request\u0010\u0001\u0012\u0010\n" +
                        "\fMsg_Response\u0010\u0002\u0012\u000f\n" +
                        "\u000bMsg_IndiReq\u0010\u0005\u0012\u000f\n" +
                        "\u000bMsg_IndiRsp\u0010\u0006\u0012\u0011\n" +
                        "\rMsg_StaticReq\u0010\u0007\u0012\u0011\n" +
                        "\rMsg_StaticRsp\u0010\b\u0012\u0011\n" +
                        "\rMsg_Heartbeat\u0010\t\u0012\u0013\n" +
                        "\u000fMsg_Information\u0010\n" +
                        "\u0012\u000f\n" +
                        "\u000bMsg_Collect\u0010\u000b\u0012\u0014\n" +
                        "\u0010Msg_UserLoginReq\u0010\r\u0012\u0014\n" +
                        "\u0010Msg_UserLoginRsp\u0010\u000e\u0012\r\n" +
                        "\tMsg_LbReq\u0010\u000f\u0012\r\n" +
                        "\tMsg_LbRsp\u0010\u0010\u0012\u0013\n" +
                        "\u000fMsg_MarketReset\u0010\u0011\u0012\u0018\n" +
                        "\u0014Msg_ClientInfoSetReq\u0010\u0013\u0012\u0018\n" +
                        "\u0014Msg_ClientInfoSetRsp\u0010\u0014\u0012\u0019\n" +
                        "\u0015Msg_UserHaviorDataReq\u0010\u0015\u0012\u0019\n" +
                        "\u0015Msg_UserHaviorDataRsp\u0010" +
                        "\u0016\u0012\u0011\n" +
                        "\fMsg_PushData\u0010\u00ad\u0002\u0012\u0014\n" +
                        "\u000fMsg_PushDataRsp\u0010\u00ae\u0002\u0012\u0013\n" +
                        "\u000eMsg_PushSubReq\u0010\u00af\u0002\u0012\u0013\n" +
                        "\u000eMsg_PushSubRsp\u0010\u00b0\u0002\u0012\u0018\n" +
                        "\u0013Msg_ReqNodeRegister\u0010\u0091\u0003\u0012\u0018\n" +
                        "\u0013Msg_RspNodeRegister\u0010\u0092\u0003\u0012\u0016\n" +
                        "\u0011Msg_ReqNodeDelete\u0010\u0093\u0003\u0012\u0016\n" +
                        "\u0011Msg_RspNodeDelete\u0010\u0094\u0003\u0012\u0015\n" +
                        "\u0010Msg_ReqDataQuery\u0010\u0095\u0003\u0012\u0015\n" +
                        "\u0010Msg_RspDataQuery\u0010\u0096\u0003\u0012\u0013\n" +
                        "\u000eMsg_ReqDataSet\u0010\u0097\u0003\u0012\u0013\n" +
                        "\u000eMsg_RspDataSet\u0010\u0098\u0003\u0012\u001a\n" +
                        "\u0015Msg_ReqDataDistribute\u0010\u0099\u0003\u0012\u001a\n" +
                        "\u0015Msg_RspDataDistribute\u0010\u009a\u0003\u0012\u0016\n" +
                        "\u0011Msg_ReqDataNotice\u0010\u009b\u0003\u0012\u0016\n" +
                        "\u0011Msg_RspDataNotice\u0010\u009c\u0003\u0012\u0015\n" +
                        "\u0010Msg_ReqGetNotice\u0010\u009d\u0003\u0012" +
                        "\u0015\n" +
                        "\u0010Msg_RspGetNotice\u0010\u009e\u0003\u0012\u0018\n" +
                        "\u0013Msg_Quotation_Start\u0010\u0080\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_ReqDyna\u0010\u0081\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_RspDyna\u0010\u0082\b\u0012\u001b\n" +
                        "\u0016Msg_Quotation_ReqKline\u0010\u0083\b\u0012\u001b\n" +
                        "\u0016Msg_Quotation_RspKline\u0010\u0084\b\u0012\u0019\n" +
                        "\u0014Msg_Quotation_ReqMin\u0010\u0085\b\u0012\u0019\n" +
                        "\u0014Msg_Quotation_RspMin\u0010\u0086\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_ReqTick\u0010\u0087\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_RspTick\u0010\u0088\b\u0012 \n" +
                        "\u001bMsg_Quotation_ReqStatistics\u0010\u0089\b\u0012 \n" +
                        "\u001bMsg_Quotation_RspStatistics\u0010\u008a\b\u0012\u0019\n" +
                        "\u0014Msg_Quotation_ReqMMP\u0010\u008b\b\u0012\u0019\n" +
                        "\u0014Msg_Quotation_RspMMP\u0010\u008c\b\u0012\u001c\n" +
                        "\u0017Ms" +
                        "g_Quotation_ReqStatic\u0010\u008d\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_RspStatic\u0010\u008e\b\u0012$\n" +
                        "\u001fMsg_Quotation_ReqInstrumentList\u0010\u008f\b\u0012$\n" +
                        "\u001fMsg_Quotation_RspInstrumentList\u0010\u0090\b\u0012&\n" +
                        "!Msg_Quotation_ReqInstrumentStatus\u0010\u0091\b\u0012&\n" +
                        "!Msg_Quotation_RspInstrumentStatus\u0010\u0092\b\u0012\"\n" +
                        "\u001dMsg_Quotation_ReqKlineIndicat\u0010\u0093\b\u0012\"\n" +
                        "\u001dMsg_Quotation_RspKlineIndicat\u0010\u0094\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_ReqLevel2\u0010\u0095\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_RspLevel2\u0010\u0096\b\u0012\u001f\n" +
                        "\u001aMsg_Quotation_ReqBrokerRow\u0010\u0097\b\u0012\u001f\n" +
                        "\u001aMsg_Quotation_RspBrok" +
                        "erRow\u0010\u0098\b\u0012\u001d\n" +
                        "\u0018Msg_Quotation_ReqDynaPre\u0010\u0099\b\u0012\u001d\n" +
                        "\u0018Msg_Quotation_RspDynaPre\u0010\u009a\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_ReqDynaPost\u0010\u009b\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_RspDynaPost\u0010\u009c\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_ReqMinPre\u0010\u009d\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_RspMinPre\u0010\u009e\b\u0012\u001d\n" +
                        "\u0018Msg_Quotation_ReqMinPost\u0010\u009f\b\u0012\u001d\n" +
                        "\u0018Msg_Quotation_RspMinPost\u0010\u00a0\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_ReqAuth\u0010\u00a1\b\u0012\u001a\n" +
                        "\u0015Msg_Quotation_RspAuth\u0010\u00a2\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_ReqKlineA\u0010\u00a3\b\u0012\u001c\n" +
                        "\u0017Msg_Quotation_ReqKlineB\u0010\u00a5\b\u0012&\n" +
                        "!Msg_Quotation_ReqCustomS" +
                        "ectorList\u0010\u00a7\b\u0012&\n" +
                        "!Msg_Quotation_RspCustomSectorList\u0010\u00a8\b\u0012#\n" +
                        "\u001eMsg_Quotation_ReqSectorPoolMem\u0010\u00a9\b\u0012#\n" +
                        "\u001eMsg_Quotation_RspSectorPoolMem\u0010\u00aa\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_ReqSysAlarm\u0010\u00ab\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_RspSysAlarm\u0010\u00ac\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_ReqFundFlow\u0010\u00ad\b\u0012\u001e\n" +
                        "\u0019Msg_Quotation_RspFundFlow\u0010\u00ae\b\u0012#\n" +
                        "\u001eMsg_Quotation_ReqPreStatistics\u0010\u00af\b\u0012#\n" +
                        "\u001eMsg_Quotation_RspPreStatistics\u0010\u00b0\b\u0012$\n" +
                        "\u001fMsg_Quotation_ReqPostStatistics\u0010\u00b1\b\u0012$\n" +
                        "\u001fMsg_Quotation_RspPostStatistic" +
                        "s\u0010\u00b2\b\u0012\u0019\n" +
                        "\u0014Msg_JSB_SubGoldPrice\u0010\u00ed\u000e\u0012\u001f\n" +
                        "\u001aMsg_JSB_CancelSubGoldPrice\u0010\u00ee\u000e\u0012\u0015\n" +
                        "\u0010Msg_JSB_SubOrder\u0010\u00ef\u000e\u0012\u001b\n" +
                        "\u0016Msg_JSB_CancelSubOrder\u0010\u00f0\u000e\u0012\u0016\n" +
                        "\u0011Msg_Quotation_End\u0010\u0080\u0010\u0012\u001c\n" +
                        "\u0017Msg_Quotation_ReqKlineD\u0010\u00a5\r\u0012\u001c\n" +
                        "\u0017Msg_Quotation_RspKlineD\u0010\u00a6\r\u0012\u001d\n" +
                        "\u0018Msg_Quotation_ReqTickPre\u0010\u00b1\r\u0012\u001d\n" +
                        "\u0018Msg_Quotation_RspTickPre\u0010\u00b2\r\u0012\u001e\n" +
                        "\u0019Msg_Quotation_ReqTickPost\u0010\u00b3\r\u0012\u001e\n" +
                        "\u0019Msg_Quotation_RspTickPost\u0010\u00b4\rB)\n" +
                        "\u001bcom.fdzq.app.stock.protobufB\n" +
                        "MsgIDProto"
        };
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            @Override
            public com.google.protobuf.ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, assigner);
    }
}

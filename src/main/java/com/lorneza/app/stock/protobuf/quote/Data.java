package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Data {

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Protobuf type {@code quote.QuoteData}
   */
  public static final class QuoteData extends
      GeneratedMessage implements QuoteDataOrBuilder {

    public static final QuoteData defaultInstance = new QuoteData(true);
    public static QuoteData getDefaultInstance() {
      return defaultInstance;
    }

    public final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return Data.internal_static_quote_QuoteData_descriptor;
    }

    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return Data.internal_static_quote_QuoteData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              QuoteData.class, QuoteData.Builder.class);
    }

    public static Parser<QuoteData> PARSER =
        new AbstractParser<QuoteData>() {
      public QuoteData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new QuoteData(input, extensionRegistry);
      }
    };

    public Parser<QuoteData> getParserForType() {
      return PARSER;
    }

    public static final int DYNADATA_FIELD_NUMBER = 1;
    public List<DynaOuterClass.Dyna> dynaData_;
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    public List<DynaOuterClass.Dyna> getDynaDataList() {
      return dynaData_;
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    public List<? extends DynaOuterClass.DynaOrBuilder>
        getDynaDataOrBuilderList() {
      return dynaData_;
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    public int getDynaDataCount() {
      return dynaData_.size();
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    public DynaOuterClass.Dyna getDynaData(int index) {
      return dynaData_.get(index);
    }
    /**
     * <code>repeated .quote.Dyna DynaData = 1;</code>
     */
    public DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(
        int index) {
      return dynaData_.get(index);
    }

    public static final int KLINEDATA_FIELD_NUMBER = 2;
    public List<KlineOuterClass.Kline> klineData_;
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    public List<KlineOuterClass.Kline> getKlineDataList() {
      return klineData_;
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    public List<? extends KlineOuterClass.KlineOrBuilder>
        getKlineDataOrBuilderList() {
      return klineData_;
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    public int getKlineDataCount() {
      return klineData_.size();
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    public KlineOuterClass.Kline getKlineData(int index) {
      return klineData_.get(index);
    }
    /**
     * <code>repeated .quote.Kline KlineData = 2;</code>
     */
    public KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(
        int index) {
      return klineData_.get(index);
    }

    public static final int MINDATA_FIELD_NUMBER = 3;
    public List<MinOuterClass.Min> minData_;
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    public List<MinOuterClass.Min> getMinDataList() {
      return minData_;
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    public List<? extends MinOuterClass.MinOrBuilder>
        getMinDataOrBuilderList() {
      return minData_;
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    public int getMinDataCount() {
      return minData_.size();
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    public MinOuterClass.Min getMinData(int index) {
      return minData_.get(index);
    }
    /**
     * <code>repeated .quote.Min MinData = 3;</code>
     */
    public MinOuterClass.MinOrBuilder getMinDataOrBuilder(
        int index) {
      return minData_.get(index);
    }

    public static final int TICKDATA_FIELD_NUMBER = 4;
    public List<TickOuterClass.Tick> tickData_;
    /**
     * <code>repeated .quote.Tick TickData = 4;</code>
     */
    public List<TickOuterClass.Tick> getTickDataList() {
      return tickData_;
    }
    /**
     * <code>repeated .quote.Tick TickData = 4;</code>
     */
    public List<? extends TickOuterClass.TickOrBuilder>
        getTickDataOrBuilderList() {
      return tickData_;
    }
    /**
     * <code>repeated .quote.Tick TickData = 4;</code>
     */
    public int getTickDataCount() {
      return tickData_.size();
    }
    /**
     * <code>repeated .quote.Tick TickData = 4;</code>
     */
    public TickOuterClass.Tick getTickData(int index) {
      return tickData_.get(index);
    }
    /**
     * <code>repeated .quote.Tick TickData = 4;</code>
     */
    public TickOuterClass.TickOrBuilder getTickDataOrBuilder(
        int index) {
      return tickData_.get(index);
    }

    public static final int STATISTICSDATA_FIELD_NUMBER = 100;
    public List<StatisticsOuterClass.Statistics> statisticsData_;
    /**
     * <code>repeated .quote.Statistics StatisticsData = 100;</code>
     */
    public List<StatisticsOuterClass.Statistics> getStatisticsDataList() {
      return statisticsData_;
    }
    /**
     * <code>repeated .quote.Statistics StatisticsData = 100;</code>
     */
    public List<? extends StatisticsOuterClass.StatisticsOrBuilder>
        getStatisticsDataOrBuilderList() {
      return statisticsData_;
    }
    /**
     * <code>repeated .quote.Statistics StatisticsData = 100;</code>
     */
    public int getStatisticsDataCount() {
      return statisticsData_.size();
    }
    /**
     * <code>repeated .quote.Statistics StatisticsData = 100;</code>
     */
    public StatisticsOuterClass.Statistics getStatisticsData(int index) {
      return statisticsData_.get(index);
    }
    /**
     * <code>repeated .quote.Statistics StatisticsData = 100;</code>
     */
    public StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
        int index) {
      return statisticsData_.get(index);
    }

    public static final int MMPDATA_FIELD_NUMBER = 101;
    public List<DynaOuterClass.Mmp> mmpData_;
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    public List<DynaOuterClass.Mmp> getMmpDataList() {
      return mmpData_;
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    public List<? extends DynaOuterClass.MmpOrBuilder>
        getMmpDataOrBuilderList() {
      return mmpData_;
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    public int getMmpDataCount() {
      return mmpData_.size();
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    public DynaOuterClass.Mmp getMmpData(int index) {
      return mmpData_.get(index);
    }
    /**
     * <code>repeated .quote.Mmp MmpData = 101;</code>
     */
    public DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
        int index) {
      return mmpData_.get(index);
    }

    public static final int STATICDATA_FIELD_NUMBER = 102;
    public List<StaticOuterClass.Static> staticData_;
    /**
     * <code>repeated .quote.Static StaticData = 102;</code>
     */
    public List<StaticOuterClass.Static> getStaticDataList() {
      return staticData_;
    }
    /**
     * <code>repeated .quote.Static StaticData = 102;</code>
     */
    public List<? extends StaticOuterClass.StaticOrBuilder>
        getStaticDataOrBuilderList() {
      return staticData_;
    }
    /**
     * <code>repeated .quote.Static StaticData = 102;</code>
     */
    public int getStaticDataCount() {
      return staticData_.size();
    }
    /**
     * <code>repeated .quote.Static StaticData = 102;</code>
     */
    public StaticOuterClass.Static getStaticData(int index) {
      return staticData_.get(index);
    }
    /**
     * <code>repeated .quote.Static StaticData = 102;</code>
     */
    public StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
        int index) {
      return staticData_.get(index);
    }

    public static final int INSTRUMENTDATA_FIELD_NUMBER = 103;
    public LazyStringList instrumentData_;
    /**
     * <code>repeated string InstrumentData = 103;</code>
     */
    public ProtocolStringList
        getInstrumentDataList() {
      return instrumentData_;
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     */
    public int getInstrumentDataCount() {
      return instrumentData_.size();
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     */
    public String getInstrumentData(int index) {
      return instrumentData_.get(index);
    }
    /**
     * <code>repeated string InstrumentData = 103;</code>
     */
    public ByteString
        getInstrumentDataBytes(int index) {
      return instrumentData_.getByteString(index);
    }

    public static final int INSTSTATUSDATA_FIELD_NUMBER = 104;
    public List<Inststatus.InstStatus> instStatusData_;
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    public List<Inststatus.InstStatus> getInstStatusDataList() {
      return instStatusData_;
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    public List<? extends Inststatus.InstStatusOrBuilder>
        getInstStatusDataOrBuilderList() {
      return instStatusData_;
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    public int getInstStatusDataCount() {
      return instStatusData_.size();
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    public Inststatus.InstStatus getInstStatusData(int index) {
      return instStatusData_.get(index);
    }
    /**
     * <code>repeated .quote.InstStatus InstStatusData = 104;</code>
     */
    public Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(
        int index) {
      return instStatusData_.get(index);
    }

    public static final int INDICATDATA_FIELD_NUMBER = 105;
    public List<Klineindicat.KlineIndicat> indicatData_;
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    public List<Klineindicat.KlineIndicat> getIndicatDataList() {
      return indicatData_;
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    public List<? extends Klineindicat.KlineIndicatOrBuilder>
        getIndicatDataOrBuilderList() {
      return indicatData_;
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    public int getIndicatDataCount() {
      return indicatData_.size();
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    public Klineindicat.KlineIndicat getIndicatData(int index) {
      return indicatData_.get(index);
    }
    /**
     * <code>repeated .quote.KlineIndicat IndicatData = 105;</code>
     */
    public Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(
        int index) {
      return indicatData_.get(index);
    }

    public static final int LEVEL2DATA_FIELD_NUMBER = 106;
    public List<Level2OuterClass.Level2> level2Data_;
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    public List<Level2OuterClass.Level2> getLevel2DataList() {
      return level2Data_;
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    public List<? extends Level2OuterClass.Level2OrBuilder>
        getLevel2DataOrBuilderList() {
      return level2Data_;
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    public int getLevel2DataCount() {
      return level2Data_.size();
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    public Level2OuterClass.Level2 getLevel2Data(int index) {
      return level2Data_.get(index);
    }
    /**
     * <code>repeated .quote.Level2 Level2Data = 106;</code>
     */
    public Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(
        int index) {
      return level2Data_.get(index);
    }

    public static final int BROKERROWDATA_FIELD_NUMBER = 107;
    public List<Brokerrow.BrokerRow> brokerRowData_;
    /**
     * <code>repeated .quote.BrokerRow BrokerRowData = 107;</code>
     */
    public List<Brokerrow.BrokerRow> getBrokerRowDataList() {
      return brokerRowData_;
    }
    /**
     * <code>repeated .quote.BrokerRow BrokerRowData = 107;</code>
     */
    public List<? extends Brokerrow.BrokerRowOrBuilder>
        getBrokerRowDataOrBuilderList() {
      return brokerRowData_;
    }
    /**
     * <code>repeated .quote.BrokerRow BrokerRowData = 107;</code>
     */
    public int getBrokerRowDataCount() {
      return brokerRowData_.size();
    }
    /**
     * <code>repeated .quote.BrokerRow BrokerRowData = 107;</code>
     */
    public Brokerrow.BrokerRow getBrokerRowData(int index) {
      return brokerRowData_.get(index);
    }
    /**
     * <code>repeated .quote.BrokerRow BrokerRowData = 107;</code>
     */
    public Brokerrow.BrokerRowOrBuilder getBrokerRowDataOrBuilder(
        int index) {
      return brokerRowData_.get(index);
    }

    public static final int SECTORDATA_FIELD_NUMBER = 108;
    public List<Customsector.CustomSectorListMem> sectorData_;
    /**
     * <code>repeated .quote.CustomSectorListMem SectorData = 108;</code>
     */
    public List<Customsector.CustomSectorListMem> getSectorDataList() {
      return sectorData_;
    }
    /**
     * <code>repeated .quote.CustomSectorListMem SectorData = 108;</code>
     */
    public List<? extends Customsector.CustomSectorListMemOrBuilder>
        getSectorDataOrBuilderList() {
      return sectorData_;
    }
    /**
     * <code>repeated .quote.CustomSectorListMem SectorData = 108;</code>
     */
    public int getSectorDataCount() {
      return sectorData_.size();
    }
    /**
     * <code>repeated .quote.CustomSectorListMem SectorData = 108;</code>
     */
    public Customsector.CustomSectorListMem getSectorData(int index) {
      return sectorData_.get(index);
    }
    /**
     * <code>repeated .quote.CustomSectorListMem SectorData = 108;</code>
     */
    public Customsector.CustomSectorListMemOrBuilder getSectorDataOrBuilder(
        int index) {
      return sectorData_.get(index);
    }

    private void initFields() {
      dynaData_ = Collections.emptyList();
      klineData_ = Collections.emptyList();
      minData_ = Collections.emptyList();
      tickData_ = Collections.emptyList();
      statisticsData_ = Collections.emptyList();
      mmpData_ = Collections.emptyList();
      staticData_ = Collections.emptyList();
      instrumentData_ = LazyStringArrayList.EMPTY;
      instStatusData_ = Collections.emptyList();
      indicatData_ = Collections.emptyList();
      level2Data_ = Collections.emptyList();
      brokerRowData_ = Collections.emptyList();
      sectorData_ = Collections.emptyList();
    }
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      for (int i = 0; i < getStaticDataCount(); i++) {
        if (!getStaticData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getInstStatusDataCount(); i++) {
        if (!getInstStatusData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getIndicatDataCount(); i++) {
        if (!getIndicatData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getLevel2DataCount(); i++) {
        if (!getLevel2Data(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < dynaData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, dynaData_.get(i));
      }
      for (int i = 0; i < klineData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, klineData_.get(i));
      }
      for (int i = 0; i < minData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, minData_.get(i));
      }
      for (int i = 0; i < tickData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, tickData_.get(i));
      }
      for (int i = 0; i < statisticsData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(100, statisticsData_.get(i));
      }
      for (int i = 0; i < mmpData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(101, mmpData_.get(i));
      }
      for (int i = 0; i < staticData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(102, staticData_.get(i));
      }
      {
        int dataSize = 0;
        for (int i = 0; i < instrumentData_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(instrumentData_.getByteString(i));
        }
        size += dataSize;
        // field 103 has a two-byte tag
        size += 2 * getInstrumentDataList().size();
      }
      for (int i = 0; i < instStatusData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(104, instStatusData_.get(i));
      }
      for (int i = 0; i < indicatData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(105, indicatData_.get(i));
      }
      for (int i = 0; i < level2Data_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(106, level2Data_.get(i));
      }
      for (int i = 0; i < brokerRowData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(107, brokerRowData_.get(i));
      }
      for (int i = 0; i < sectorData_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(108, sectorData_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    @java.lang.Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static QuoteData parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static QuoteData parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static QuoteData.Builder newBuilder() { return QuoteData.Builder.create(); }

    static {
      defaultInstance.initFields();
    }

    // Use QuoteData.newBuilder() to construct.
    private QuoteData(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Keeps whatever unknown fields the builder collected, so they are written back out
      // unchanged.
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Sets only the unknown-field set and leaves every list field unassigned.
     */
    public QuoteData(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads one message from the stream. Each wire tag is (fieldNumber << 3) | wireType, and
     * every field here uses wire type 2 (length-delimited). So 10 is field 1, 18 is field 2,
     * 34 is field 4, and 802 is (100 << 3) | 2, which is field 100. The tags go up by 8 per
     * field through 866, which is field 108.
     */
    private QuoteData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Holds one bit per repeated field, set the first time that field appears in the
      // stream. The bit has two jobs: it makes the list be allocated only once, and it tells
      // the finally block which lists this constructor created and must freeze.
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input is exhausted, so parsing ends normally.
            case 0:
              done = true;
              break;
            // Any tag not listed below goes into the unknown-field set, so data from
            // newer senders is kept. A false return means an end-group tag was read,
            // which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // The default label sits above these cases, but Java matches case labels
            // by value, not by position, so every listed tag still reaches its own
            // case.
            case 10: {
              // The first occurrence of a field replaces the list with a fresh
              // ArrayList. Later occurrences append to it, so repeated entries keep
              // the order in which they arrived on the wire.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                dynaData_ = new ArrayList<DynaOuterClass.Dyna>();
                mutable_bitField0_ |= 0x00000001;
              }
              dynaData_.add(input.readMessage(DynaOuterClass.Dyna.PARSER, extensionRegistry));
              break;
            }
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                klineData_ = new ArrayList<KlineOuterClass.Kline>();
                mutable_bitField0_ |= 0x00000002;
              }
              klineData_.add(input.readMessage(KlineOuterClass.Kline.PARSER, extensionRegistry));
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                minData_ = new ArrayList<MinOuterClass.Min>();
                mutable_bitField0_ |= 0x00000004;
              }
              minData_.add(input.readMessage(MinOuterClass.Min.PARSER, extensionRegistry));
              break;
            }
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                tickData_ = new ArrayList<TickOuterClass.Tick>();
                mutable_bitField0_ |= 0x00000008;
              }
              tickData_.add(input.readMessage(TickOuterClass.Tick.PARSER, extensionRegistry));
              break;
            }
            case 802: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                statisticsData_ = new ArrayList<StatisticsOuterClass.Statistics>();
                mutable_bitField0_ |= 0x00000010;
              }
              statisticsData_.add(input.readMessage(StatisticsOuterClass.Statistics.PARSER, extensionRegistry));
              break;
            }
            case 810: {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                mmpData_ = new ArrayList<DynaOuterClass.Mmp>();
                mutable_bitField0_ |= 0x00000020;
              }
              mmpData_.add(input.readMessage(DynaOuterClass.Mmp.PARSER, extensionRegistry));
              break;
            }
            case 818: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                staticData_ = new ArrayList<StaticOuterClass.Static>();
                mutable_bitField0_ |= 0x00000040;
              }
              staticData_.add(input.readMessage(StaticOuterClass.Static.PARSER, extensionRegistry));
              break;
            }
            // Field 103 is a repeated string. Its raw bytes are stored as they are,
            // and the LazyStringArrayList decodes them to text only when an entry is
            // read as a String.
            case 826: {
              ByteString bs = input.readBytes();
              if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                instrumentData_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000080;
              }
              instrumentData_.add(bs);
              break;
            }
            case 834: {
              if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                instStatusData_ = new ArrayList<Inststatus.InstStatus>();
                mutable_bitField0_ |= 0x00000100;
              }
              instStatusData_.add(input.readMessage(Inststatus.InstStatus.PARSER, extensionRegistry));
              break;
            }
            case 842: {
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                indicatData_ = new ArrayList<Klineindicat.KlineIndicat>();
                mutable_bitField0_ |= 0x00000200;
              }
              indicatData_.add(input.readMessage(Klineindicat.KlineIndicat.PARSER, extensionRegistry));
              break;
            }
            case 850: {
              if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                level2Data_ = new ArrayList<Level2OuterClass.Level2>();
                mutable_bitField0_ |= 0x00000400;
              }
              level2Data_.add(input.readMessage(Level2OuterClass.Level2.PARSER, extensionRegistry));
              break;
            }
            case 858: {
              if (!((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
                brokerRowData_ = new ArrayList<Brokerrow.BrokerRow>();
                mutable_bitField0_ |= 0x00000800;
              }
              brokerRowData_.add(input.readMessage(Brokerrow.BrokerRow.PARSER, extensionRegistry));
              break;
            }
            case 866: {
              if (!((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
                sectorData_ = new ArrayList<Customsector.CustomSectorListMem>();
                mutable_bitField0_ |= 0x00001000;
              }
              sectorData_.add(input.readMessage(Customsector.CustomSectorListMem.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so a caller can inspect
        // whatever was parsed before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // A plain IOException from the stream is rewrapped so that callers only ever see
        // InvalidProtocolBufferException, with the partial message attached.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on both success and failure. Either way, every list
        // allocated above is wrapped as unmodifiable, so even a partial message cannot be
        // changed through its lists.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          dynaData_ = Collections.unmodifiableList(dynaData_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          klineData_ = Collections.unmodifiableList(klineData_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          minData_ = Collections.unmodifiableList(minData_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          tickData_ = Collections.unmodifiableList(tickData_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          statisticsData_ = Collections.unmodifiableList(statisticsData_);
        }
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          mmpData_ = Collections.unmodifiableList(mmpData_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          staticData_ = Collections.unmodifiableList(staticData_);
        }
        if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
          // The string list uses its own read-only view instead of
          // Collections.unmodifiableList, so the lazy byte-to-string decoding keeps
          // working.
          instrumentData_ = instrumentData_.getUnmodifiableView();
        }
        if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
          instStatusData_ = Collections.unmodifiableList(instStatusData_);
        }
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          indicatData_ = Collections.unmodifiableList(indicatData_);
        }
        if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
          level2Data_ = Collections.unmodifiableList(level2Data_);
        }
        if (((mutable_bitField0_ & 0x00000800) == 0x00000800)) {
          brokerRowData_ = Collections.unmodifiableList(brokerRowData_);
        }
        if (((mutable_bitField0_ & 0x00001000) == 0x00001000)) {
          sectorData_ = Collections.unmodifiableList(sectorData_);
        }
        // The unknown fields are built last, after all tags have been consumed. This
        // includes the case where parsing stopped early on an error.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // The result is discarded. In the protobuf runtime, computing the size first caches
      // the sizes that writeMessage relies on for the length prefixes of nested messages.
      getSerializedSize();
      for (int i = 0; i < dynaData_.size(); i++) {
        output.writeMessage(1, dynaData_.get(i));
      }
      for (int i = 0; i < klineData_.size(); i++) {
        output.writeMessage(2, klineData_.get(i));
      }
      for (int i = 0; i < minData_.size(); i++) {
        output.writeMessage(3, minData_.get(i));
      }
      for (int i = 0; i < tickData_.size(); i++) {
        output.writeMessage(4, tickData_.get(i));
      }
      for (int i = 0; i < statisticsData_.size(); i++) {
        output.writeMessage(100, statisticsData_.get(i));
      }
      for (int i = 0; i < mmpData_.size(); i++) {
        output.writeMessage(101, mmpData_.get(i));
      }
      for (int i = 0; i < staticData_.size(); i++) {
        output.writeMessage(102, staticData_.get(i));
      }
      for (int i = 0; i < instrumentData_.size(); i++) {
        // Writes the stored bytes directly through getByteString, so entries that were
        // never decoded are not converted to String and back.
        output.writeBytes(103, instrumentData_.getByteString(i));
      }
      for (int i = 0; i < instStatusData_.size(); i++) {
        output.writeMessage(104, instStatusData_.get(i));
      }
      for (int i = 0; i < indicatData_.size(); i++) {
        output.writeMessage(105, indicatData_.get(i));
      }
      for (int i = 0; i < level2Data_.size(); i++) {
        output.writeMessage(106, level2Data_.get(i));
      }
      for (int i = 0; i < brokerRowData_.size(); i++) {
        output.writeMessage(107, brokerRowData_.get(i));
      }
      for (int i = 0; i < sectorData_.size(); i++) {
        output.writeMessage(108, sectorData_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, which allows several
     * messages to be read one after another from a single stream.
     */
    public static QuoteData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static QuoteData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static QuoteData parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static QuoteData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static QuoteData parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static QuoteData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static QuoteData parseFrom(CodedInputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static QuoteData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    @Override
    public QuoteData getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Starts from an empty builder and merges the prototype into it, so the builder can be
     * edited without affecting the prototype.
     */
    public static Builder newBuilder(QuoteData prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType(
        GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable builder for QuoteData. Each repeated field is held either in its plain list or
     * in its RepeatedFieldBuilder, never in both at the same time.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements QuoteDataOrBuilder {
      public static final Descriptors.Descriptor getDescriptor() {
        return Data.internal_static_quote_QuoteData_descriptor;
      }

      /**
       * Uses the same bit positions as the parser's local mask, for example 0x00000001 for
       * the field 1 list and 0x00001000 for the field 108 list. A set bit means the plain
       * list is a private ArrayList owned by this builder. A clear bit means the list may be
       * shared or immutable and must be copied before it is changed.
       */
      public int bitField0_;

      /**
       * Starts as the shared immutable empty list, which costs nothing until the first write
       * triggers a copy.
       */
      public List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
      public List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
      public List<MinOuterClass.Min> minData_ = Collections.emptyList();
      public List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
      public List<StatisticsOuterClass.Statistics> statisticsData_ = Collections.emptyList();
      public List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
      public List<StaticOuterClass.Static> staticData_ = Collections.emptyList();
      public LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;

      public List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
      public List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
      public List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
      public List<Brokerrow.BrokerRow> brokerRowData_ = Collections.emptyList();
      public List<Customsector.CustomSectorListMem> sectorData_ = Collections.emptyList();

      /**
       * Each of these stays null until its get...FieldBuilder method is called. Once it is
       * created, it holds the field's contents in place of the plain list.
       */
      public RepeatedFieldBuilderV3<
          DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
      public RepeatedFieldBuilder<
          KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
      public RepeatedFieldBuilder<
          MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
      public RepeatedFieldBuilderV3<
          TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
      public RepeatedFieldBuilder<
          StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
      public RepeatedFieldBuilderV3<
          DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
      public RepeatedFieldBuilderV3<
          StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
      public RepeatedFieldBuilder<
          Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
      public RepeatedFieldBuilder<
          Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
      public RepeatedFieldBuilder<
          Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
      public RepeatedFieldBuilderV3<
          Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;
      public RepeatedFieldBuilderV3<
          Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

      public static Builder create() {
        return new Builder();
      }

      /**
       * Copy-on-write guard that must run before any change to the plain list. The first
       * call copies the current contents into a new ArrayList and sets the ownership bit, so
       * a list shared with a message or with the empty singleton is never changed in place.
       * Later calls do nothing.
       */
      private void ensureBrokerRowDataIsMutable() {
        if (!((bitField0_ & 0x00000800) == 0x00000800)) {
          brokerRowData_ = new ArrayList<Brokerrow.BrokerRow>(brokerRowData_);
          bitField0_ |= 0x00000800;
        }
      }

      private void ensureDynaDataIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          dynaData_ = new ArrayList<DynaOuterClass.Dyna>(dynaData_);
          bitField0_ |= 0x00000001;
        }
      }

      private void ensureIndicatDataIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          indicatData_ = new ArrayList<Klineindicat.KlineIndicat>(indicatData_);
          bitField0_ |= 0x00000200;
        }
      }

      private void ensureInstStatusDataIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          instStatusData_ = new ArrayList<Inststatus.InstStatus>(instStatusData_);
          bitField0_ |= 0x00000100;
        }
      }

      private void ensureInstrumentDataIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          // Copies into a new LazyStringArrayList rather than an ArrayList, so entries
          // keep their lazy byte/string form.
          instrumentData_ = new LazyStringArrayList(instrumentData_);
          bitField0_ |= 0x00000080;
        }
      }

      private void ensureKlineDataIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          klineData_ = new ArrayList<KlineOuterClass.Kline>(klineData_);
          bitField0_ |= 0x00000002;
        }
      }

      private void ensureLevel2DataIsMutable() {
        if (!((bitField0_ & 0x00000400) == 0x00000400)) {
          level2Data_ = new ArrayList<Level2OuterClass.Level2>(level2Data_);
          bitField0_ |= 0x00000400;
        }
      }

      private void ensureMinDataIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          minData_ = new ArrayList<MinOuterClass.Min>(minData_);
          bitField0_ |= 0x00000004;
        }
      }

      private void ensureMmpDataIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          mmpData_ = new ArrayList<DynaOuterClass.Mmp>(mmpData_);
          bitField0_ |= 0x00000020;
        }
      }

      private void ensureSectorDataIsMutable() {
        if (!((bitField0_ & 0x00001000) == 0x00001000)) {
          sectorData_ = new ArrayList<Customsector.CustomSectorListMem>(sectorData_);
          bitField0_ |= 0x00001000;
        }
      }

      private void ensureStaticDataIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          staticData_ = new ArrayList<StaticOuterClass.Static>(staticData_);
          bitField0_ |= 0x00000040;
        }
      }

      private void ensureStatisticsDataIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          statisticsData_ = new ArrayList<StatisticsOuterClass.Statistics>(statisticsData_);
          bitField0_ |= 0x00000010;
        }
      }

      private void ensureTickDataIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          tickData_ = new ArrayList<TickOuterClass.Tick>(tickData_);
          bitField0_ |= 0x00000008;
        }
      }

      /**
       * Switches the field to builder-managed storage on first use. The current list is
       * handed over together with whether this builder owns it, which is taken from bit
       * 0x00000800. If the bit is clear, RepeatedFieldBuilder copies the list before
       * changing it.
       */
      private RepeatedFieldBuilderV3<
          Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> getBrokerRowDataFieldBuilder() {
        if (brokerRowDataBuilder_ == null) {
          brokerRowDataBuilder_ = new RepeatedFieldBuilderV3<
              Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder>(
              brokerRowData_,
              ((bitField0_ & 0x00000800) == 0x00000800),
              getParentForChildren(),
              isClean());
          // Clears the plain list so the field builder is its sole owner. From here on,
          // every read and write of this field has to go through brokerRowDataBuilder_.
          brokerRowData_ = null;
        }
        return brokerRowDataBuilder_;
      }

      private RepeatedFieldBuilderV3<
          DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> getDynaDataFieldBuilder() {
        if (dynaDataBuilder_ == null) {
          // Same hand-over as for the field 107 list, using ownership bit 0x00000001 for
          // the field 1 list.
          dynaDataBuilder_ = new RepeatedFieldBuilderV3<
              DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder>(
              dynaData_,
              ((bitField0_ & 0x00000001) == 0x00000001),
              getParentForChildren(),
              isClean());
          // Clears the plain list, so from here on the field 1 data lives only in
          // dynaDataBuilder_.
          dynaData_ = null;
        }
        return dynaDataBuilder_;
      }

      /**
       * Appends every broker row, whichever form the field is in. In list mode the copy is
       * made first and listeners are told of the change. In builder mode the field builder
       * does both of these itself.
       */
      public Builder addAllBrokerRowData(Iterable<? extends Brokerrow.BrokerRow> values) {
        if (this.brokerRowDataBuilder_ == null) {
          ensureBrokerRowDataIsMutable();
          // AbstractMessageLite.Builder.addAll walks the given values into the list. An
          // empty iterable leaves the list unchanged, but onChanged() is still called.
          AbstractMessageLite.Builder.addAll(values, this.brokerRowData_);
          onChanged();
        } else {
          this.brokerRowDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllDynaData(Iterable<? extends DynaOuterClass.Dyna> values) {
        if (this.dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.dynaData_);
          onChanged();
        } else {
          this.dynaDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllIndicatData(Iterable<? extends Klineindicat.KlineIndicat> values) {
        if (this.indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.indicatData_);
          onChanged();
        } else {
          this.indicatDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllInstStatusData(Iterable<? extends Inststatus.InstStatus> values) {
        if (this.instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.instStatusData_);
          onChanged();
        } else {
          this.instStatusDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * Instrument strings are always held as a list with no field builder, so there is no
       * branch here.
       */
      public Builder addAllInstrumentData(Iterable<String> values) {
        ensureInstrumentDataIsMutable();
        AbstractMessageLite.Builder.addAll(values, this.instrumentData_);
        onChanged();
        return this;
      }

      public Builder addAllKlineData(Iterable<? extends KlineOuterClass.Kline> values) {
        if (this.klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.klineData_);
          onChanged();
        } else {
          this.klineDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllLevel2Data(Iterable<? extends Level2OuterClass.Level2> values) {
        if (this.level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.level2Data_);
          onChanged();
        } else {
          this.level2DataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllMinData(Iterable<? extends MinOuterClass.Min> values) {
        if (this.minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.minData_);
          onChanged();
        } else {
          this.minDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllMmpData(Iterable<? extends DynaOuterClass.Mmp> values) {
        if (this.mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.mmpData_);
          onChanged();
        } else {
          this.mmpDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllSectorData(Iterable<? extends Customsector.CustomSectorListMem> values) {
        if (this.sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.sectorData_);
          onChanged();
        } else {
          this.sectorDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllStaticData(Iterable<? extends StaticOuterClass.Static> values) {
        if (this.staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.staticData_);
          onChanged();
        } else {
          this.staticDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllStatisticsData(Iterable<? extends StatisticsOuterClass.Statistics> values) {
        if (this.statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.statisticsData_);
          onChanged();
        } else {
          this.statisticsDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      public Builder addAllTickData(Iterable<? extends TickOuterClass.Tick> values) {
        if (this.tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          AbstractMessageLite.Builder.addAll(values, this.tickData_);
          onChanged();
        } else {
          this.tickDataBuilder_.addAllMessages(values);
        }
        return this;
      }

      /**
       * The null check exists only in list mode, because a plain list would accept null. In
       * builder mode, addMessage is left to reject it.
       */
      public Builder addBrokerRowData(Brokerrow.BrokerRow brokerRow) {
        if (this.brokerRowDataBuilder_ == null) {
          if (brokerRow == null) {
            throw new NullPointerException();
          }
          // The ensure step must come before add, or the add would hit the immutable
          // empty default.
          ensureBrokerRowDataIsMutable();
          this.brokerRowData_.add(brokerRow);
          onChanged();
        } else {
          this.brokerRowDataBuilder_.addMessage(brokerRow);
        }
        return this;
      }

      /**
       * Forces builder mode for broker rows, then appends a new builder seeded from the
       * default instance. Edits made through the returned builder show up in this message.
       */
      public Brokerrow.BrokerRow.Builder addBrokerRowDataBuilder() {
        return (Brokerrow.BrokerRow.Builder) getBrokerRowDataFieldBuilder()
            .addBuilder(Brokerrow.BrokerRow.getDefaultInstance());
      }

      /**
       * Null is rejected before anything changes, so a failed call leaves the list as it
       * was.
       */
      public Builder addDynaData(DynaOuterClass.Dyna dyna) {
        if (this.dynaDataBuilder_ == null) {
          if (dyna == null) {
            throw new NullPointerException();
          }
          ensureDynaDataIsMutable();
          this.dynaData_.add(dyna);
          onChanged();
        } else {
          this.dynaDataBuilder_.addMessage(dyna);
        }
        return this;
      }

      /**
       * Calling this switches the dyna field to builder mode for good. Later adds go through
       * dynaDataBuilder_.
       */
      public DynaOuterClass.Dyna.Builder addDynaDataBuilder() {
        return (DynaOuterClass.Dyna.Builder) getDynaDataFieldBuilder()
            .addBuilder(DynaOuterClass.Dyna.getDefaultInstance());
      }

      /**
       * In list mode a null indicator throws before the list is copied or changed.
       */
      public Builder addIndicatData(Klineindicat.KlineIndicat klineIndicat) {
        if (this.indicatDataBuilder_ == null) {
          if (klineIndicat == null) {
            throw new NullPointerException();
          }
          ensureIndicatDataIsMutable();
          this.indicatData_.add(klineIndicat);
          onChanged();
        } else {
          this.indicatDataBuilder_.addMessage(klineIndicat);
        }
        return this;
      }

      /**
       * Switches the indicator field to builder mode for good, then appends a builder seeded
       * from the default instance.
       */
      public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder() {
        return (Klineindicat.KlineIndicat.Builder) getIndicatDataFieldBuilder()
            .addBuilder(Klineindicat.KlineIndicat.getDefaultInstance());
      }

      /**
       * In list mode a null status throws before the list is copied or changed.
       */
      public Builder addInstStatusData(Inststatus.InstStatus instStatus) {
        if (this.instStatusDataBuilder_ == null) {
          if (instStatus == null) {
            throw new NullPointerException();
          }
          ensureInstStatusDataIsMutable();
          this.instStatusData_.add(instStatus);
          onChanged();
        } else {
          this.instStatusDataBuilder_.addMessage(instStatus);
        }
        return this;
      }

      /**
       * Switches the instrument-status field to builder mode for good, then appends a
       * builder seeded from the default instance.
       */
      public Inststatus.InstStatus.Builder addInstStatusDataBuilder() {
        return (Inststatus.InstStatus.Builder) getInstStatusDataFieldBuilder()
            .addBuilder(Inststatus.InstStatus.getDefaultInstance());
      }

      /**
       * A null value throws before the list is copied, so a failed call changes nothing.
       */
      public Builder addInstrumentData(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInstrumentDataIsMutable();
        this.instrumentData_.add(value);
        onChanged();
        return this;
      }

      /**
       * Stores the raw bytes as one entry. LazyStringList keeps them in that form until the
       * entry is read as a String.
       */
      public Builder addInstrumentDataBytes(ByteString bytes) {
        if (bytes == null) {
          throw new NullPointerException();
        }
        ensureInstrumentDataIsMutable();
        this.instrumentData_.add(bytes);
        onChanged();
        return this;
      }

      /**
       * Switches the kline-indicator list from plain-list mode to nested-builder mode, once.
       * The list is handed to the field builder and the field is set to null, so after this
       * call only indicatDataBuilder_ holds the data. Every method that checks
       * indicatDataBuilder_ == null must never touch indicatData_ afterwards. Bit 0x200
       * (512) of bitField0_ tells the builder whether the list is already a private mutable
       * copy.
       */
      private RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> getIndicatDataFieldBuilder() {
        if (this.indicatDataBuilder_ == null) {
          // isClean() is passed so the field builder knows whether change notices must
          // go up to the parent builder.
          this.indicatDataBuilder_ =
              new RepeatedFieldBuilder(this.indicatData_, (this.bitField0_ & 0x200) == 512,
                  getParentForChildren(), isClean());
          // Nulling the list is what makes the builder the single owner. Reading
          // indicatData_ after this point gives null.
          this.indicatData_ = null;
        }
        return this.indicatDataBuilder_;
      }

      /**
       * Same one-way switch for the instrument-status list. Bit 0x100 (256) marks it as
       * already mutable. After the switch, instStatusData_ is null.
       */
      private RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> getInstStatusDataFieldBuilder() {
        if (this.instStatusDataBuilder_ == null) {
          this.instStatusDataBuilder_ =
              new RepeatedFieldBuilder(this.instStatusData_, (this.bitField0_ & 0x100) == 256,
                  getParentForChildren(), isClean());
          this.instStatusData_ = null;
        }
        return this.instStatusDataBuilder_;
      }

      /**
       * Same one-way switch for the kline list, using bit 0x2. After the switch, klineData_
       * is null.
       */
      private RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> getKlineDataFieldBuilder() {
        if (this.klineDataBuilder_ == null) {
          this.klineDataBuilder_ =
              new RepeatedFieldBuilder(this.klineData_, (this.bitField0_ & 0x2) == 2,
                  getParentForChildren(), isClean());
          this.klineData_ = null;
        }
        return this.klineDataBuilder_;
      }

      /**
       * Same one-way switch for the level-2 list, using bit 0x400 (1024). After the switch,
       * level2Data_ is null.
       */
      private RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> getLevel2DataFieldBuilder() {
        if (this.level2DataBuilder_ == null) {
          this.level2DataBuilder_ =
              new RepeatedFieldBuilder(this.level2Data_, (this.bitField0_ & 0x400) == 1024,
                  getParentForChildren(), isClean());
          this.level2Data_ = null;
        }
        return this.level2DataBuilder_;
      }

      /**
       * Same one-way switch for the minute list, using bit 0x4. After the switch, minData_
       * is null.
       */
      private RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> getMinDataFieldBuilder() {
        if (this.minDataBuilder_ == null) {
          this.minDataBuilder_ =
              new RepeatedFieldBuilder(this.minData_, (this.bitField0_ & 0x4) == 4,
                  getParentForChildren(), isClean());
          this.minData_ = null;
        }
        return this.minDataBuilder_;
      }

      /**
       * Same one-way switch for the mmp list, using bit 0x20 (32). After the switch,
       * mmpData_ is null.
       */
      private RepeatedFieldBuilderV3<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> getMmpDataFieldBuilder() {
        if (this.mmpDataBuilder_ == null) {
          this.mmpDataBuilder_ =
              new RepeatedFieldBuilderV3(this.mmpData_, (this.bitField0_ & 0x20) == 32,
                  getParentForChildren(), isClean());
          this.mmpData_ = null;
        }
        return this.mmpDataBuilder_;
      }

      /**
       * Same one-way switch for the sector list, using bit 0x1000 (4096). After the switch,
       * sectorData_ is null.
       */
      private RepeatedFieldBuilderV3<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> getSectorDataFieldBuilder() {
        if (this.sectorDataBuilder_ == null) {
          this.sectorDataBuilder_ =
              new RepeatedFieldBuilderV3(this.sectorData_, (this.bitField0_ & 0x1000) == 4096,
                  getParentForChildren(), isClean());
          this.sectorData_ = null;
        }
        return this.sectorDataBuilder_;
      }

      /**
       * Same one-way switch for the static list, using bit 0x40 (64). After the switch,
       * staticData_ is null.
       */
      private RepeatedFieldBuilderV3<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> getStaticDataFieldBuilder() {
        if (this.staticDataBuilder_ == null) {
          this.staticDataBuilder_ =
              new RepeatedFieldBuilderV3(this.staticData_, (this.bitField0_ & 0x40) == 64,
                  getParentForChildren(), isClean());
          this.staticData_ = null;
        }
        return this.staticDataBuilder_;
      }

      /**
       * Same one-way switch for the statistics list, using bit 0x10 (16). After the switch,
       * statisticsData_ is null.
       */
      private RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataFieldBuilder() {
        if (this.statisticsDataBuilder_ == null) {
          this.statisticsDataBuilder_ =
              new RepeatedFieldBuilder(this.statisticsData_, (this.bitField0_ & 0x10) == 16,
                  getParentForChildren(), isClean());
          this.statisticsData_ = null;
        }
        return this.statisticsDataBuilder_;
      }

      /**
       * Same one-way switch for the tick list, using bit 0x8. After the switch, tickData_ is
       * null.
       */
      private RepeatedFieldBuilderV3<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> getTickDataFieldBuilder() {
        if (this.tickDataBuilder_ == null) {
          this.tickDataBuilder_ =
              new RepeatedFieldBuilderV3(this.tickData_, (this.bitField0_ & 0x8) == 8,
                  getParentForChildren(), isClean());
          this.tickData_ = null;
        }
        return this.tickDataBuilder_;
      }

      /**
       * When the check on QuoteData is true, every repeated message field is moved into
       * field-builder mode up front. After that, every add method takes its builder branch
       * and none of the plain list fields is used again. The instrument strings have no
       * field builder, so they stay a plain list.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getDynaDataFieldBuilder();
          getKlineDataFieldBuilder();
          getMinDataFieldBuilder();
          getTickDataFieldBuilder();
          getStatisticsDataFieldBuilder();
          getMmpDataFieldBuilder();
          getStaticDataFieldBuilder();
          getInstStatusDataFieldBuilder();
          getIndicatDataFieldBuilder();
          getLevel2DataFieldBuilder();
          getBrokerRowDataFieldBuilder();
          getSectorDataFieldBuilder();
        }
      }

      /**
       * Empties the dyna entries whichever storage is active. Once a field builder exists it
       * holds the entries and the plain list is no longer read, so clearing only dynaData_
       * in that state would leave the entries in place.
       */
      public Builder clearDynaData() {
        RepeatedFieldBuilderV3 dynaDataBuilder_ = this.dynaDataBuilder_;
        if (dynaDataBuilder_ == null) {
          dynaData_ = Collections.emptyList();
          // Each repeated field owns one presence bit in bitField0_, in declaration
          // order: dynaData 0x1, klineData 0x2, minData 0x4, tickData 0x8,
          // statisticsData 0x10, mmpData 0x20, staticData 0x40, instrumentData 0x80,
          // instStatusData 0x100, indicatData 0x200, level2Data 0x400, brokerRowData
          // 0x800, sectorData 0x1000. Clearing the bit matters because the list is reset
          // to the shared immutable empty list, and the next add must see the bit unset
          // so it copies into a fresh mutable list instead of writing into
          // Collections.emptyList().
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          dynaDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Reads from whichever storage is active, so it behaves the same before and after a
       * nested builder has been requested. A bad index throws IndexOutOfBoundsException.
       */
      @Override
      public DynaOuterClass.Dyna getDynaData(int index) {
        RepeatedFieldBuilderV3 dynaDataBuilder_ = this.dynaDataBuilder_;
        if (dynaDataBuilder_ == null) {
          return dynaData_.get(index);
        } else {
          return (DynaOuterClass.Dyna) dynaDataBuilder_.getMessage(index);
        }
      }

      /**
       * Creates the dyna field builder if needed, which moves storage from dynaData_ into it
       * for the rest of this builder's life. Edits to the returned nested builder change the
       * element at index. An index outside 0 to count-1 throws.
       */
      public DynaOuterClass.Dyna.Builder
      getDynaDataBuilder(
          int index) {
        return (DynaOuterClass.Dyna.Builder) getDynaDataFieldBuilder().getBuilder(
            index);
      }

      /**
       * Also moves storage into the field builder. The returned builders edit the entries in
       * place.
       */
      public List<DynaOuterClass.Dyna.Builder>
      getDynaDataBuilderList() {
        return getDynaDataFieldBuilder().getBuilderList();
      }

      /**
       * The count comes from the active storage, for the same reason as getDynaData.
       */
      @Override
      public int getDynaDataCount() {
        RepeatedFieldBuilderV3 dynaDataBuilder_ = this.dynaDataBuilder_;
        if (dynaDataBuilder_ == null) {
          return dynaData_.size();
        } else {
          return dynaDataBuilder_.getCount();
        }
      }

      /**
       * A null value is rejected before the list is touched. The field-builder branch is
       * expected to reject null as well. While no field builder exists, the list is made
       * private to this builder first, so a shared or immutable list is never changed.
       */
      public Builder addKlineData(
          KlineOuterClass.Kline value) {
        RepeatedFieldBuilder klineDataBuilder_ = this.klineDataBuilder_;
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // This must run before add: until it runs, klineData_ may be the immutable
          // empty list or a list shared with another message.
          ensureKlineDataIsMutable();
          klineData_.add(value);
          onChanged();
        } else {
          klineDataBuilder_.addMessage(value);
        }

        return this;
      }

      /**
       * Appends a default Kline and returns its builder for in-place editing. This switches
       * klineData to field-builder storage for good.
       */
      public KlineOuterClass.Kline.Builder
      addKlineDataBuilder() {
        return (KlineOuterClass.Kline.Builder) getKlineDataFieldBuilder().addBuilder(
            KlineOuterClass.Kline.getDefaultInstance());
      }

      public Builder clearKlineData() {
        RepeatedFieldBuilder klineDataBuilder_ = this.klineDataBuilder_;
        if (klineDataBuilder_ == null) {
          klineData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          klineDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData: null check, make the list private, append, then notify
       * listeners through onChanged.
       */
      public Builder addMinData(
          MinOuterClass.Min value) {
        RepeatedFieldBuilder minDataBuilder_ = this.minDataBuilder_;
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.add(value);
          onChanged();
        } else {
          minDataBuilder_.addMessage(value);
        }

        return this;
      }

      public MinOuterClass.Min.Builder
      addMinDataBuilder() {
        return (MinOuterClass.Min.Builder) getMinDataFieldBuilder().addBuilder(
            MinOuterClass.Min.getDefaultInstance());
      }

      public Builder clearMinData() {
        RepeatedFieldBuilder minDataBuilder_ = this.minDataBuilder_;
        if (minDataBuilder_ == null) {
          minData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          minDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData for tick entries.
       */
      public Builder addTickData(
          TickOuterClass.Tick value) {
        RepeatedFieldBuilderV3 tickDataBuilder_ = this.tickDataBuilder_;
        if (tickDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTickDataIsMutable();
          tickData_.add(value);
          onChanged();
        } else {
          tickDataBuilder_.addMessage(value);
        }

        return this;
      }

      public TickOuterClass.Tick.Builder
      addTickDataBuilder() {
        return (TickOuterClass.Tick.Builder) getTickDataFieldBuilder().addBuilder(
            TickOuterClass.Tick.getDefaultInstance());
      }

      public Builder clearTickData() {
        RepeatedFieldBuilderV3 tickDataBuilder_ = this.tickDataBuilder_;
        if (tickDataBuilder_ == null) {
          tickData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          tickDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData for statistics entries.
       */
      public Builder addStatisticsData(
          StatisticsOuterClass.Statistics value) {
        RepeatedFieldBuilder statisticsDataBuilder_ = this.statisticsDataBuilder_;
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.add(value);
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(value);
        }

        return this;
      }

      public StatisticsOuterClass.Statistics.Builder
      addStatisticsDataBuilder() {
        return (StatisticsOuterClass.Statistics.Builder) getStatisticsDataFieldBuilder()
            .addBuilder(StatisticsOuterClass.Statistics.getDefaultInstance());
      }

      public Builder
      clearStatisticsData() {
        RepeatedFieldBuilder statisticsDataBuilder_ = this.statisticsDataBuilder_;
        if (statisticsDataBuilder_ == null) {
          statisticsData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          onChanged();
        } else {
          statisticsDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData for mmp entries.
       */
      public Builder addMmpData(
          DynaOuterClass.Mmp value) {
        RepeatedFieldBuilderV3 mmpDataBuilder_ = this.mmpDataBuilder_;
        if (mmpDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMmpDataIsMutable();
          mmpData_.add(value);
          onChanged();
        } else {
          mmpDataBuilder_.addMessage(value);
        }

        return this;
      }

      public DynaOuterClass.Mmp.Builder
      addMmpDataBuilder() {
        return (DynaOuterClass.Mmp.Builder) getMmpDataFieldBuilder().addBuilder(
            DynaOuterClass.Mmp.getDefaultInstance());
      }

      public Builder clearMmpData() {
        RepeatedFieldBuilderV3 mmpDataBuilder_ = this.mmpDataBuilder_;
        if (mmpDataBuilder_ == null) {
          mmpData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          onChanged();
        } else {
          mmpDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData for static entries.
       */
      public Builder
      addStaticData(
          StaticOuterClass.Static value) {
        RepeatedFieldBuilderV3 staticDataBuilder_ = this.staticDataBuilder_;
        if (staticDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStaticDataIsMutable();
          staticData_.add(value);
          onChanged();
        } else {
          staticDataBuilder_.addMessage(value);
        }

        return this;
      }

      public StaticOuterClass.Static.Builder
      addStaticDataBuilder() {
        return (StaticOuterClass.Static.Builder) getStaticDataFieldBuilder()
            .addBuilder(StaticOuterClass.Static.getDefaultInstance());
      }

      public Builder clearStaticData() {
        RepeatedFieldBuilderV3 staticDataBuilder_ = this.staticDataBuilder_;
        if (staticDataBuilder_ == null) {
          staticData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
          onChanged();
        } else {
          staticDataBuilder_.clear();
        }
        return this;
      }

      /**
       * instrumentData has no field builder, so it always resets the list directly and
       * clears bit 0x80.
       */
      public Builder clearInstrumentData() {
        instrumentData_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }

      public Builder clearInstStatusData() {
        RepeatedFieldBuilder instStatusDataBuilder_ = this.instStatusDataBuilder_;
        if (instStatusDataBuilder_ == null) {
          instStatusData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
          onChanged();
        } else {
          instStatusDataBuilder_.clear();
        }
        return this;
      }

      public Builder clearIndicatData() {
        RepeatedFieldBuilder indicatDataBuilder_ = this.indicatDataBuilder_;
        if (indicatDataBuilder_ == null) {
          indicatData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000200);
          onChanged();
        } else {
          indicatDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Same pattern as addKlineData for level2 entries.
       */
      public Builder addLevel2Data(
          Level2OuterClass.Level2 value) {
        RepeatedFieldBuilder level2DataBuilder_ = this.level2DataBuilder_;
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.add(value);
          onChanged();
        } else {
          level2DataBuilder_.addMessage(value);
        }

        return this;
      }

      public Level2OuterClass.Level2.Builder
      addLevel2DataBuilder() {
        return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder()
            .addBuilder(Level2OuterClass.Level2.getDefaultInstance());
      }

      public Builder clearLevel2Data() {
        RepeatedFieldBuilder level2DataBuilder_ = this.level2DataBuilder_;
        if (level2DataBuilder_ == null) {
          level2Data_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000400);
          onChanged();
        } else {
          level2DataBuilder_.clear();
        }
        return this;
      }

      public Builder
      clearBrokerRowData() {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ == null) {
          brokerRowData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000800);
          onChanged();
        } else {
          brokerRowDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Reads from whichever storage is active, like getDynaData.
       */
      @Override
      public Brokerrow.BrokerRow
      getBrokerRowData(int index) {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ == null) {
          return brokerRowData_.get(index);
        } else {
          return (Brokerrow.BrokerRow) brokerRowDataBuilder_
              .getMessage(index);
        }
      }

      /**
       * Switches brokerRowData to field-builder storage for good. The returned builder edits
       * the entry at index.
       */
      public Brokerrow.BrokerRow.Builder
      getBrokerRowDataBuilder(
          int index) {
        return (Brokerrow.BrokerRow.Builder) getBrokerRowDataFieldBuilder()
            .getBuilder(index);
      }

      public List<Brokerrow.BrokerRow.Builder>
      getBrokerRowDataBuilderList() {
        return getBrokerRowDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getBrokerRowDataCount() {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ == null) {
          return brokerRowData_.size();
        } else {
          return brokerRowDataBuilder_.getCount();
        }
      }

      /**
       * Same pattern as addKlineData for sector entries.
       */
      public Builder
      addSectorData(
          Customsector.CustomSectorListMem value) {
        RepeatedFieldBuilderV3 sectorDataBuilder_ = this.sectorDataBuilder_;
        if (sectorDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSectorDataIsMutable();
          sectorData_.add(value);
          onChanged();
        } else {
          sectorDataBuilder_.addMessage(value);
        }

        return this;
      }

      public Customsector.CustomSectorListMem.Builder
      addSectorDataBuilder() {
        return (Customsector.CustomSectorListMem.Builder) getSectorDataFieldBuilder()
            .addBuilder(Customsector.CustomSectorListMem.getDefaultInstance());
      }

      public Builder clearSectorData() {
        RepeatedFieldBuilderV3 sectorDataBuilder_ = this.sectorDataBuilder_;
        if (sectorDataBuilder_ == null) {
          sectorData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00001000);
          onChanged();
        } else {
          sectorDataBuilder_.clear();
        }
        return this;
      }

      /**
       * Every builder of this type shares the one static descriptor held by the outer class.
       */
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return Data.internal_static_quote_QuoteData_descriptor;
      }

      /**
       * Without a field builder, the caller gets a read-only view of the internal list, not
       * a copy, so later adds through this builder show up in the returned list.
       */
      @Override
      public List<Brokerrow.BrokerRow>
      getBrokerRowDataList() {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ == null) {
          return Collections.unmodifiableList(brokerRowData_);
        } else {
          return brokerRowDataBuilder_
              .getMessageList();
        }
      }

      /**
       * Before a field builder exists this returns the stored message. Afterwards it may
       * return a live nested builder, so callers should only read from it.
       */
      @Override
      public Brokerrow.BrokerRowOrBuilder
      getBrokerRowDataOrBuilder(
          int index) {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ == null) {
          return brokerRowData_.get(index);
        } else {
          return (Brokerrow.BrokerRowOrBuilder) brokerRowDataBuilder_
              .getMessageOrBuilder(index);
        }
      }

      /**
       * The branches are in the opposite order to the other accessors but choose the same
       * way. With a field builder, the list can hold a mix of messages and live builders.
       */
      @Override
      public List<? extends Brokerrow.BrokerRowOrBuilder>
      getBrokerRowDataOrBuilderList() {
        RepeatedFieldBuilderV3 brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
        if (brokerRowDataBuilder_ != null) {
          return brokerRowDataBuilder_
              .getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(brokerRowData_);
        }
      }

      @Override
      public List<DynaOuterClass.Dyna> getDynaDataList() {
        if (dynaDataBuilder_ == null) {
          // The list is wrapped so callers cannot add or remove entries behind the
          // builder; the wrapper is a view, so later changes to dynaData_ still show
          // through it.
          return java.util.Collections.unmodifiableList(dynaData_);
        } else {
          return dynaDataBuilder_.getMessageList();
        }
      }

      @Override
      public DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(
          int index) {
        if (dynaDataBuilder_ == null) {
          // An index outside 0..size-1 throws IndexOutOfBoundsException from the list,
          // the same as from the field builder branch.
          return dynaData_.get(index);
        } else {
          return dynaDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends DynaOuterClass.DynaOrBuilder>
      getDynaDataOrBuilderList() {
        // The check is written the other way round from the list getter, but the rule is
        // the same: the field builder wins whenever it exists.
        if (dynaDataBuilder_ != null) {
          return dynaDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(dynaData_);
        }
      }

      @Override
      public List<KlineOuterClass.Kline> getKlineDataList() {
        if (klineDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(klineData_);
        } else {
          return klineDataBuilder_.getMessageList();
        }
      }

      @Override
      public KlineOuterClass.Kline getKlineData(int index) {
        if (klineDataBuilder_ == null) {
          return klineData_.get(index);
        } else {
          // getMessage builds the entry at this index, so edits made through a nested
          // builder show up in the returned message.
          return klineDataBuilder_.getMessage(index);
        }
      }

      /**
       * Calling this creates the kline field builder if it is absent, and from then on
       * klineData_ is no longer consulted; the returned builder edits the entry in place.
       */
      public KlineOuterClass.Kline.Builder getKlineDataBuilder(int index) {
        return getKlineDataFieldBuilder().getBuilder(index);
      }

      /**
       * Like the single-entry version, this switches the field to builder mode; the returned
       * builders stay tied to this message builder.
       */
      public List<KlineOuterClass.Kline.Builder> getKlineDataBuilderList() {
        return getKlineDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getKlineDataCount() {
        if (klineDataBuilder_ == null) {
          return klineData_.size();
        } else {
          // Once the field builder exists the count comes from it, because klineData_
          // may no longer match its contents.
          return klineDataBuilder_.getCount();
        }
      }

      @Override
      public KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(
          int index) {
        if (klineDataBuilder_ == null) {
          return klineData_.get(index);
        } else {
          // May return a live nested builder rather than a built message, so the result
          // can change if that builder is edited later.
          return klineDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends KlineOuterClass.KlineOrBuilder>
      getKlineDataOrBuilderList() {
        if (klineDataBuilder_ != null) {
          return klineDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(klineData_);
        }
      }

      @Override
      public List<MinOuterClass.Min> getMinDataList() {
        if (minDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(minData_);
        } else {
          return minDataBuilder_.getMessageList();
        }
      }

      @Override
      public MinOuterClass.Min getMinData(int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);
        } else {
          return minDataBuilder_.getMessage(index);
        }
      }

      /**
       * Forces the min field into builder mode; read the count and entries through the
       * getters after this, not from minData_.
       */
      public MinOuterClass.Min.Builder getMinDataBuilder(int index) {
        return getMinDataFieldBuilder().getBuilder(index);
      }

      public List<MinOuterClass.Min.Builder> getMinDataBuilderList() {
        return getMinDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getMinDataCount() {
        if (minDataBuilder_ == null) {
          return minData_.size();
        } else {
          return minDataBuilder_.getCount();
        }
      }

      @Override
      public MinOuterClass.MinOrBuilder getMinDataOrBuilder(
          int index) {
        if (minDataBuilder_ == null) {
          return minData_.get(index);
        } else {
          return minDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends MinOuterClass.MinOrBuilder>
      getMinDataOrBuilderList() {
        if (minDataBuilder_ != null) {
          return minDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(minData_);
        }
      }

      @Override
      public List<DynaOuterClass.Mmp> getMmpDataList() {
        if (mmpDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(mmpData_);
        } else {
          return mmpDataBuilder_.getMessageList();
        }
      }

      @Override
      public DynaOuterClass.Mmp getMmpData(int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);
        } else {
          return mmpDataBuilder_.getMessage(index);
        }
      }

      /**
       * Forces the mmp field into builder mode; entries are then edited in place through the
       * returned builder.
       */
      public DynaOuterClass.Mmp.Builder getMmpDataBuilder(int index) {
        return getMmpDataFieldBuilder().getBuilder(index);
      }

      public List<DynaOuterClass.Mmp.Builder> getMmpDataBuilderList() {
        return getMmpDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getMmpDataCount() {
        if (mmpDataBuilder_ == null) {
          return mmpData_.size();
        } else {
          return mmpDataBuilder_.getCount();
        }
      }

      @Override
      public DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
          int index) {
        if (mmpDataBuilder_ == null) {
          return mmpData_.get(index);
        } else {
          return mmpDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends DynaOuterClass.MmpOrBuilder>
      getMmpDataOrBuilderList() {
        if (mmpDataBuilder_ != null) {
          return mmpDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(mmpData_);
        }
      }

      @Override
      public ProtocolStringList
      getInstrumentDataList() {
        // Callers get a read-only view, so the instrument strings can be changed only
        // through this builder.
        return instrumentData_.getUnmodifiableView();
      }

      @Override
      public int getInstrumentDataCount() {
        return instrumentData_.size();
      }

      @Override
      public String getInstrumentData(int index) {
        return instrumentData_.get(index);
      }

      @Override
      public ByteString
      getInstrumentDataBytes(int index) {
        // Returns the entry as UTF-8 bytes; the lazy list converts between String and
        // ByteString on demand, so either getter works whichever form was stored.
        return instrumentData_.getByteString(index);
      }

      @Override
      public List<Inststatus.InstStatus> getInstStatusDataList() {
        if (instStatusDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(instStatusData_);
        } else {
          return instStatusDataBuilder_.getMessageList();
        }
      }

      @Override
      public Inststatus.InstStatus getInstStatusData(int index) {
        if (instStatusDataBuilder_ == null) {
          return instStatusData_.get(index);
        } else {
          return instStatusDataBuilder_.getMessage(index);
        }
      }

      /**
       * Forces the instrument status field into builder mode, the same way as the other
       * repeated message fields.
       */
      public Inststatus.InstStatus.Builder getInstStatusDataBuilder(int index) {
        return getInstStatusDataFieldBuilder().getBuilder(index);
      }

      public List<Inststatus.InstStatus.Builder> getInstStatusDataBuilderList() {
        return getInstStatusDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getInstStatusDataCount() {
        if (instStatusDataBuilder_ == null) {
          return instStatusData_.size();
        } else {
          return instStatusDataBuilder_.getCount();
        }
      }

      @Override
      public Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(
          int index) {
        if (instStatusDataBuilder_ == null) {
          return instStatusData_.get(index);
        } else {
          return instStatusDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends Inststatus.InstStatusOrBuilder>
      getInstStatusDataOrBuilderList() {
        if (instStatusDataBuilder_ != null) {
          return instStatusDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(instStatusData_);
        }
      }

      @Override
      public List<Klineindicat.KlineIndicat> getIndicatDataList() {
        if (indicatDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(indicatData_);
        } else {
          return indicatDataBuilder_.getMessageList();
        }
      }

      @Override
      public Klineindicat.KlineIndicat getIndicatData(int index) {
        if (indicatDataBuilder_ == null) {
          return indicatData_.get(index);
        } else {
          return indicatDataBuilder_.getMessage(index);
        }
      }

      /**
       * Forces the indicator field into builder mode; indicatData_ is no longer read after
       * this.
       */
      public Klineindicat.KlineIndicat.Builder getIndicatDataBuilder(int index) {
        return getIndicatDataFieldBuilder().getBuilder(index);
      }

      public List<Klineindicat.KlineIndicat.Builder> getIndicatDataBuilderList() {
        return getIndicatDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getIndicatDataCount() {
        if (indicatDataBuilder_ == null) {
          return indicatData_.size();
        } else {
          return indicatDataBuilder_.getCount();
        }
      }

      @Override
      public Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(
          int index) {
        if (indicatDataBuilder_ == null) {
          return indicatData_.get(index);
        } else {
          return indicatDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends Klineindicat.KlineIndicatOrBuilder>
      getIndicatDataOrBuilderList() {
        if (indicatDataBuilder_ != null) {
          return indicatDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(indicatData_);
        }
      }

      @Override
      public List<Level2OuterClass.Level2> getLevel2DataList() {
        if (level2DataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(level2Data_);
        } else {
          return level2DataBuilder_.getMessageList();
        }
      }

      @Override
      public Level2OuterClass.Level2 getLevel2Data(int index) {
        if (level2DataBuilder_ == null) {
          return level2Data_.get(index);
        } else {
          return level2DataBuilder_.getMessage(index);
        }
      }

      /**
       * Forces the level 2 field into builder mode; level2Data_ is no longer read after
       * this.
       */
      public Level2OuterClass.Level2.Builder getLevel2DataBuilder(int index) {
        return getLevel2DataFieldBuilder().getBuilder(index);
      }

      public List<Level2OuterClass.Level2.Builder> getLevel2DataBuilderList() {
        return getLevel2DataFieldBuilder().getBuilderList();
      }

      @Override
      public int getLevel2DataCount() {
        if (level2DataBuilder_ == null) {
          return level2Data_.size();
        } else {
          return level2DataBuilder_.getCount();
        }
      }

      @Override
      public Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(
          int index) {
        if (level2DataBuilder_ == null) {
          return level2Data_.get(index);
        } else {
          return level2DataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends Level2OuterClass.Level2OrBuilder>
      getLevel2DataOrBuilderList() {
        if (level2DataBuilder_ != null) {
          return level2DataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(level2Data_);
        }
      }

      @Override
      public Customsector.CustomSectorListMem getSectorData(int index) {
        if (sectorDataBuilder_ == null) {
          return sectorData_.get(index);
        } else {
          return sectorDataBuilder_.getMessage(index);
        }
      }

      /**
       * Creates the sector field builder if it is absent, moving ownership of the entries
       * from sectorData_ to that builder.
       */
      public Customsector.CustomSectorListMem.Builder getSectorDataBuilder(int index) {
        return getSectorDataFieldBuilder().getBuilder(index);
      }

      /**
       * The returned builders are live: editing one changes what getSectorData returns for
       * that index.
       */
      public List<Customsector.CustomSectorListMem.Builder> getSectorDataBuilderList() {
        return getSectorDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getSectorDataCount() {
        if (sectorDataBuilder_ == null) {
          return sectorData_.size();
        } else {
          return sectorDataBuilder_.getCount();
        }
      }

      @Override
      public List<Customsector.CustomSectorListMem> getSectorDataList() {
        if (sectorDataBuilder_ == null) {
          // The caller gets a read-only view, so the builder's list cannot be changed
          // from outside.
          return Collections.unmodifiableList(sectorData_);
        } else {
          // While the field builder is active, the list comes from it and not from
          // sectorData_.
          return sectorDataBuilder_.getMessageList();
        }
      }

      @Override
      public Customsector.CustomSectorListMemOrBuilder getSectorDataOrBuilder(
          int index) {
        if (sectorDataBuilder_ == null) {
          // In list mode the stored message itself serves as the OrBuilder view.
          return sectorData_.get(index);
        } else {
          return sectorDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends Customsector.CustomSectorListMemOrBuilder>
      getSectorDataOrBuilderList() {
        // The test is reversed compared with the sibling getters, but the rule is the
        // same. The field builder wins whenever it exists.
        if (sectorDataBuilder_ != null) {
          return sectorDataBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(sectorData_);
        }
      }

      @Override
      public StaticOuterClass.Static getStaticData(int index) {
        // Reads from whichever storage is active. The returned message is never a live
        // builder.
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);
        } else {
          return staticDataBuilder_.getMessage(index);
        }
      }

      /**
       * Calling this creates the field builder through getStaticDataFieldBuilder(), and from
       * then on every static-data accessor takes the field-builder branch. An index outside
       * 0..count-1 fails with IndexOutOfBoundsException.
       */
      public StaticOuterClass.Static.Builder getStaticDataBuilder(int index) {
        return getStaticDataFieldBuilder().getBuilder(index);
      }

      /**
       * Like getStaticDataBuilder, this switches static data to field-builder storage for
       * the rest of this builder's life. Edits made through the returned builders are
       * reflected in later reads.
       */
      public List<StaticOuterClass.Static.Builder> getStaticDataBuilderList() {
        return getStaticDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getStaticDataCount() {
        if (staticDataBuilder_ == null) {
          return staticData_.size();
        } else {
          return staticDataBuilder_.getCount();
        }
      }

      @Override
      public List<StaticOuterClass.Static> getStaticDataList() {
        if (staticDataBuilder_ == null) {
          return Collections.unmodifiableList(staticData_);
        } else {
          return staticDataBuilder_.getMessageList();
        }
      }

      @Override
      public StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
          int index) {
        if (staticDataBuilder_ == null) {
          return staticData_.get(index);
        } else {
          return staticDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends StaticOuterClass.StaticOrBuilder>
      getStaticDataOrBuilderList() {
        if (staticDataBuilder_ != null) {
          return staticDataBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(staticData_);
        }
      }

      /**
       * Same storage selection as getStaticData.
       */
      @Override
      public StatisticsOuterClass.Statistics getStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);
        } else {
          return statisticsDataBuilder_.getMessage(index);
        }
      }

      public StatisticsOuterClass.Statistics.Builder getStatisticsDataBuilder(int index) {
        return getStatisticsDataFieldBuilder().getBuilder(index);
      }

      public List<StatisticsOuterClass.Statistics.Builder> getStatisticsDataBuilderList() {
        return getStatisticsDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getStatisticsDataCount() {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.size();
        } else {
          return statisticsDataBuilder_.getCount();
        }
      }

      @Override
      public List<StatisticsOuterClass.Statistics> getStatisticsDataList() {
        if (statisticsDataBuilder_ == null) {
          return Collections.unmodifiableList(statisticsData_);
        } else {
          return statisticsDataBuilder_.getMessageList();
        }
      }

      @Override
      public StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
          int index) {
        if (statisticsDataBuilder_ == null) {
          return statisticsData_.get(index);
        } else {
          return statisticsDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends StatisticsOuterClass.StatisticsOrBuilder>
      getStatisticsDataOrBuilderList() {
        if (statisticsDataBuilder_ != null) {
          return statisticsDataBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(statisticsData_);
        }
      }

      /**
       * Same storage selection as getStaticData.
       */
      @Override
      public TickOuterClass.Tick getTickData(int index) {
        if (tickDataBuilder_ == null) {
          return tickData_.get(index);
        } else {
          return tickDataBuilder_.getMessage(index);
        }
      }

      public TickOuterClass.Tick.Builder getTickDataBuilder(int index) {
        return getTickDataFieldBuilder().getBuilder(index);
      }

      public List<TickOuterClass.Tick.Builder> getTickDataBuilderList() {
        return getTickDataFieldBuilder().getBuilderList();
      }

      @Override
      public int getTickDataCount() {
        if (tickDataBuilder_ == null) {
          return tickData_.size();
        } else {
          return tickDataBuilder_.getCount();
        }
      }

      @Override
      public List<TickOuterClass.Tick> getTickDataList() {
        if (tickDataBuilder_ == null) {
          return Collections.unmodifiableList(tickData_);
        } else {
          return tickDataBuilder_.getMessageList();
        }
      }

      @Override
      public TickOuterClass.TickOrBuilder getTickDataOrBuilder(
          int index) {
        if (tickDataBuilder_ == null) {
          return tickData_.get(index);
        } else {
          return tickDataBuilder_.getMessageOrBuilder(index);
        }
      }

      @Override
      public List<? extends TickOuterClass.TickOrBuilder>
      getTickDataOrBuilderList() {
        if (tickDataBuilder_ != null) {
          return tickDataBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(tickData_);
        }
      }

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // The static accessor table must be assigned before the first reflective access.
        // ensureFieldAccessorsInitialized binds it to QuoteData and Builder on first use.
        return internal_static_quote_QuoteData_fieldAccessorTable.ensureFieldAccessorsInitialized(
            QuoteData.class, Builder.class);
      }

      /**
       * Only static, inst-status, indicat and level2 entries are checked here. A new element
       * type that needs its own initialization check must get a loop like these, or build()
       * will accept incomplete entries. Empty lists pass, so a builder with no data reports
       * true.
       */
      @Override
      public final boolean isInitialized() {
        // The count is re-read on every pass and the index goes through getStaticData.
        // This covers both storage modes without caring which one is active.
        for (int i = 0; i < getStaticDataCount(); i++) {
          if (!getStaticData(i).isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getInstStatusDataCount(); i++) {
          if (!getInstStatusData(i).isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getIndicatDataCount(); i++) {
          if (!getIndicatData(i).isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getLevel2DataCount(); i++) {
          if (!getLevel2Data(i).isInitialized()) {
            return false;
          }
        }
        return true;
      }

      /**
       * The list branch must make the list mutable and call onChanged itself. The
       * field-builder branch leaves the change notice to RepeatedFieldBuilder. An
       * out-of-range index throws IndexOutOfBoundsException in either branch, and later
       * elements shift down by one.
       */
      public Builder removeBrokerRowData(int index) {
        if (brokerRowDataBuilder_ == null) {
          ensureBrokerRowDataIsMutable();
          brokerRowData_.remove(index);
          onChanged();
        } else {
          brokerRowDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. The list branch needs the
       * ensure call first, because the initial list is immutable.
       */
      public Builder removeDynaData(int index) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          dynaData_.remove(index);
          onChanged();
        } else {
          dynaDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. Indices after the removed
       * one move down by one.
       */
      public Builder removeIndicatData(int index) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.remove(index);
          onChanged();
        } else {
          indicatDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. onChanged is called only on
       * the list path.
       */
      public Builder removeInstStatusData(int index) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.remove(index);
          onChanged();
        } else {
          instStatusDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. Removing from an empty list
       * throws IndexOutOfBoundsException.
       */
      public Builder removeKlineData(int index) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.remove(index);
          onChanged();
        } else {
          klineDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. Level2 entries take part in
       * isInitialized, so removing one can change its result.
       */
      public Builder removeLevel2Data(int index) {
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          level2Data_.remove(index);
          onChanged();
        } else {
          level2DataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData.
       */
      public Builder removeMinData(int index) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.remove(index);
          onChanged();
        } else {
          minDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData.
       */
      public Builder removeMmpData(int index) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.remove(index);
          onChanged();
        } else {
          mmpDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData.
       */
      public Builder removeSectorData(int index) {
        if (sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          sectorData_.remove(index);
          onChanged();
        } else {
          sectorDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData. Static entries take part in
       * isInitialized.
       */
      public Builder removeStaticData(int index) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.remove(index);
          onChanged();
        } else {
          staticDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData.
       */
      public Builder removeStatisticsData(int index) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.remove(index);
          onChanged();
        } else {
          statisticsDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Same list-or-field-builder split as removeBrokerRowData.
       */
      public Builder removeTickData(int index) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.remove(index);
          onChanged();
        } else {
          tickDataBuilder_.remove(index);
        }
        return this;
      }

      /**
       * Replaces the element at index without changing the count, so the index must already
       * exist. It returns this so calls can be chained.
       */
      public Builder setBrokerRowData(
          int index, Brokerrow.BrokerRow value) {
        if (brokerRowDataBuilder_ == null) {
          // Null is rejected before the list is copied or changed, so a failed call
          // leaves the field as it was.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureBrokerRowDataIsMutable();
          brokerRowData_.set(index, value);
          onChanged();
        } else {
          // On this path the value goes straight to the field builder without the
          // explicit null check above.
          brokerRowDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Builder() {
        // Lets the runtime create nested field builders eagerly when it is configured to;
        // otherwise they are made lazily on first access.
        maybeForceBuilderInitialization();
      }

      @Override
      public QuoteData build() {
        // buildPartial never checks required fields; build adds that check and throws
        // instead of returning a message that would fail to serialize as complete.
        QuoteData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public QuoteData buildPartial() {
        // The message takes its field lists from this builder below, so every repeated
        // field must be frozen before result is returned.
        QuoteData result = new QuoteData(this);
        // While no field builder exists the plain list is the source of truth; once one
        // exists it owns the elements and the plain list is stale, so the two paths must
        // never both be read.
        if (dynaDataBuilder_ == null) {
          // Bit 0x1 set means dynaData_ is a private mutable copy owned by this builder;
          // wrapping it read-only and clearing the bit hands that list to the message,
          // so a later edit here must copy again instead of mutating the built message.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            dynaData_ = Collections.unmodifiableList(dynaData_);
            // Clearing the bit is what forces the next ensureDynaDataIsMutable to
            // copy; leaving it set would let setDynaData write into a list the built
            // message now shares.
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.dynaData_ = dynaData_;
        } else {
          // The field builder builds every nested element and returns an immutable list,
          // so no bit is touched on this path.
          result.dynaData_ = dynaDataBuilder_.build();
        }
        if (klineDataBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            klineData_ = Collections.unmodifiableList(klineData_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.klineData_ = klineData_;
        } else {
          result.klineData_ = klineDataBuilder_.build();
        }
        if (minDataBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            minData_ = Collections.unmodifiableList(minData_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.minData_ = minData_;
        } else {
          result.minData_ = minDataBuilder_.build();
        }
        if (tickDataBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            tickData_ = Collections.unmodifiableList(tickData_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.tickData_ = tickData_;
        } else {
          result.tickData_ = tickDataBuilder_.build();
        }
        if (statisticsDataBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            statisticsData_ = Collections.unmodifiableList(statisticsData_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.statisticsData_ = statisticsData_;
        } else {
          result.statisticsData_ = statisticsDataBuilder_.build();
        }
        if (mmpDataBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            mmpData_ = Collections.unmodifiableList(mmpData_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.mmpData_ = mmpData_;
        } else {
          result.mmpData_ = mmpDataBuilder_.build();
        }
        if (staticDataBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            staticData_ = Collections.unmodifiableList(staticData_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.staticData_ = staticData_;
        } else {
          result.staticData_ = staticDataBuilder_.build();
        }
        // instrumentData_ has no builder form, so only the mutable-bit check applies;
        // getUnmodifiableView wraps the same backing list rather than copying it, so the
        // built message must not be changed through the builder afterwards, which
        // ensureInstrumentDataIsMutable guarantees by copying first.
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          instrumentData_ = instrumentData_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000080);
        }
        result.instrumentData_ = instrumentData_;
        if (instStatusDataBuilder_ == null) {
          if (((bitField0_ & 0x00000100) == 0x00000100)) {
            instStatusData_ = Collections.unmodifiableList(instStatusData_);
            bitField0_ = (bitField0_ & ~0x00000100);
          }
          result.instStatusData_ = instStatusData_;
        } else {
          result.instStatusData_ = instStatusDataBuilder_.build();
        }
        if (indicatDataBuilder_ == null) {
          if (((bitField0_ & 0x00000200) == 0x00000200)) {
            indicatData_ = Collections.unmodifiableList(indicatData_);
            bitField0_ = (bitField0_ & ~0x00000200);
          }
          result.indicatData_ = indicatData_;
        } else {
          result.indicatData_ = indicatDataBuilder_.build();
        }
        if (level2DataBuilder_ == null) {
          if (((bitField0_ & 0x00000400) == 0x00000400)) {
            level2Data_ = Collections.unmodifiableList(level2Data_);
            bitField0_ = (bitField0_ & ~0x00000400);
          }
          result.level2Data_ = level2Data_;
        } else {
          result.level2Data_ = level2DataBuilder_.build();
        }
        if (brokerRowDataBuilder_ == null) {
          if (((bitField0_ & 0x00000800) == 0x00000800)) {
            brokerRowData_ = Collections.unmodifiableList(brokerRowData_);
            bitField0_ = (bitField0_ & ~0x00000800);
          }
          result.brokerRowData_ = brokerRowData_;
        } else {
          result.brokerRowData_ = brokerRowDataBuilder_.build();
        }
        if (sectorDataBuilder_ == null) {
          if (((bitField0_ & 0x00001000) == 0x00001000)) {
            sectorData_ = Collections.unmodifiableList(sectorData_);
            bitField0_ = (bitField0_ & ~0x00001000);
          }
          result.sectorData_ = sectorData_;
        } else {
          result.sectorData_ = sectorDataBuilder_.build();
        }
        // Called after all thirteen repeated fields have been handed to result, so
        // listeners are told only once the message is complete.
        onBuilt();
        return result;
      }

      @Override
      public QuoteData getDefaultInstanceForType() {
        return QuoteData.getDefaultInstance();
      }

      /**
       * Replaces the element at index, which must already exist; an out-of-range index
       * throws from the list or field builder. A null value is rejected before the list is
       * touched, so a failed call leaves the field unchanged.
       */
      public QuoteData.Builder setDynaData(
          int index, DynaOuterClass.Dyna value) {
        if (dynaDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Copies the list before the first write so a list shared with a built message
          // or the empty default is never mutated.
          ensureDynaDataIsMutable();
          dynaData_.set(index, value);
          // Marks the builder dirty so a parent builder holding it learns of the change.
          onChanged();
        } else {
          // With a field builder present the change must go through it; writing
          // dynaData_ here would be lost because buildPartial ignores the plain list on
          // this path.
          dynaDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Inserts a default Dyna at index and returns its builder; edits to that builder show
       * up in the next build. Calling this moves the field to field-builder mode for good.
       */
      public DynaOuterClass.Dyna.Builder addDynaDataBuilder(
          int index) {
        return getDynaDataFieldBuilder().addBuilder(
            index, DynaOuterClass.Dyna.getDefaultInstance());
      }

      public QuoteData.Builder setKlineData(
          int index, KlineOuterClass.Kline value) {
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKlineDataIsMutable();
          klineData_.set(index, value);
          onChanged();
        } else {
          klineDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public KlineOuterClass.Kline.Builder addKlineDataBuilder(
          int index) {
        return getKlineDataFieldBuilder().addBuilder(
            index, KlineOuterClass.Kline.getDefaultInstance());
      }

      public QuoteData.Builder setMinData(
          int index, MinOuterClass.Min value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.set(index, value);
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public MinOuterClass.Min.Builder addMinDataBuilder(
          int index) {
        return getMinDataFieldBuilder().addBuilder(
            index, MinOuterClass.Min.getDefaultInstance());
      }

      public QuoteData.Builder setTickData(
          int index, TickOuterClass.Tick value) {
        if (tickDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTickDataIsMutable();
          tickData_.set(index, value);
          onChanged();
        } else {
          tickDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder setStatisticsData(
          int index, StatisticsOuterClass.Statistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder setMmpData(
          int index, DynaOuterClass.Mmp value) {
        if (mmpDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMmpDataIsMutable();
          mmpData_.set(index, value);
          onChanged();
        } else {
          mmpDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public DynaOuterClass.Mmp.Builder addMmpDataBuilder(
          int index) {
        return getMmpDataFieldBuilder().addBuilder(
            index, DynaOuterClass.Mmp.getDefaultInstance());
      }

      public QuoteData.Builder setStaticData(
          int index, StaticOuterClass.Static value) {
        if (staticDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStaticDataIsMutable();
          staticData_.set(index, value);
          onChanged();
        } else {
          staticDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      /**
       * Null is rejected because the list stores strings as given; the index must already
       * exist.
       */
      public QuoteData.Builder setInstrumentData(
          int index, String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureInstrumentDataIsMutable();
        instrumentData_.set(index, value);
        onChanged();
        return this;
      }

      public QuoteData.Builder setInstStatusData(
          int index, Inststatus.InstStatus value) {
        if (instStatusDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureInstStatusDataIsMutable();
          instStatusData_.set(index, value);
          onChanged();
        } else {
          instStatusDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Inststatus.InstStatus.Builder addInstStatusDataBuilder(
          int index) {
        return getInstStatusDataFieldBuilder().addBuilder(
            index, Inststatus.InstStatus.getDefaultInstance());
      }

      public QuoteData.Builder setIndicatData(
          int index, Klineindicat.KlineIndicat value) {
        if (indicatDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureIndicatDataIsMutable();
          indicatData_.set(index, value);
          onChanged();
        } else {
          indicatDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder(
          int index) {
        return getIndicatDataFieldBuilder().addBuilder(
            index, Klineindicat.KlineIndicat.getDefaultInstance());
      }

      public QuoteData.Builder setLevel2Data(
          int index, Level2OuterClass.Level2 value) {
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.set(index, value);
          onChanged();
        } else {
          level2DataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Level2OuterClass.Level2.Builder addLevel2DataBuilder(
          int index) {
        return getLevel2DataFieldBuilder().addBuilder(
            index, Level2OuterClass.Level2.getDefaultInstance());
      }

      /**
       * Creating an element builder here switches brokerRowData_ to field-builder mode,
       * after which buildPartial takes its value from brokerRowDataBuilder_.
       */
      public Brokerrow.BrokerRow.Builder addBrokerRowDataBuilder(
          int index) {
        return getBrokerRowDataFieldBuilder().addBuilder(
            index, Brokerrow.BrokerRow.getDefaultInstance());
      }

      public QuoteData.Builder setSectorData(
          int index, Customsector.CustomSectorListMem value) {
        if (sectorDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSectorDataIsMutable();
          sectorData_.set(index, value);
          onChanged();
        } else {
          sectorDataBuilder_.setMessage(index, value);
        }
        return this;
      }

      public Customsector.CustomSectorListMem.Builder addSectorDataBuilder(
          int index) {
        return getSectorDataFieldBuilder().addBuilder(
            index, Customsector.CustomSectorListMem.getDefaultInstance());
      }

      /**
       * Inserts an empty Static at position i and returns its builder. This forces the field
       * builder into existence, so from now on staticData_ is handled only through
       * staticDataBuilder_.
       */
      public StaticOuterClass.Static.Builder addStaticDataBuilder(int i) {
        return getStaticDataFieldBuilder().addBuilder(
            i, StaticOuterClass.Static.getDefaultInstance());
      }

      /**
       * Same as addStaticDataBuilder, for statisticsData_. Calling it switches the field
       * over to its field builder for good.
       */
      public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder(int i) {
        return getStatisticsDataFieldBuilder().addBuilder(
            i, StatisticsOuterClass.Statistics.getDefaultInstance());
      }

      /**
       * Same as addStaticDataBuilder, for tickData_. Calling it switches the field over to
       * its field builder for good.
       */
      public TickOuterClass.Tick.Builder addTickDataBuilder(int i) {
        return getTickDataFieldBuilder().addBuilder(
            i, TickOuterClass.Tick.getDefaultInstance());
      }

      /**
       * Resets every repeated field to empty. The bit masks here have to match the ones the
       * ensure...IsMutable methods check, or a later add could write into a list that is
       * still shared.
       */
      @Override
      public QuoteData.Builder clear() {
        super.clear();
        // When no field builder exists, the list is swapped back to the shared empty list
        // and its ownership bit cleared, so the next write copies into a fresh list
        // instead of mutating the shared one. When a field builder exists, it is cleared
        // in place and stays the owner of the field.
        if (dynaDataBuilder_ == null) {
          dynaData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          dynaDataBuilder_.clear();
        }
        if (klineDataBuilder_ == null) {
          klineData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          klineDataBuilder_.clear();
        }
        if (minDataBuilder_ == null) {
          minData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          minDataBuilder_.clear();
        }
        if (tickDataBuilder_ == null) {
          tickData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          tickDataBuilder_.clear();
        }
        if (statisticsDataBuilder_ == null) {
          statisticsData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
        } else {
          statisticsDataBuilder_.clear();
        }
        if (mmpDataBuilder_ == null) {
          mmpData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
        } else {
          mmpDataBuilder_.clear();
        }
        if (staticDataBuilder_ == null) {
          staticData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          staticDataBuilder_.clear();
        }
        // instrumentData_ has no field builder, so it is always reset directly and its bit
        // 0x80 is always cleared.
        instrumentData_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        if (instStatusDataBuilder_ == null) {
          instStatusData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
        } else {
          instStatusDataBuilder_.clear();
        }
        if (indicatDataBuilder_ == null) {
          indicatData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000200);
        } else {
          indicatDataBuilder_.clear();
        }
        if (level2DataBuilder_ == null) {
          level2Data_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000400);
        } else {
          level2DataBuilder_.clear();
        }
        if (brokerRowDataBuilder_ == null) {
          brokerRowData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000800);
        } else {
          brokerRowDataBuilder_.clear();
        }
        if (sectorDataBuilder_ == null) {
          sectorData_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00001000);
        } else {
          sectorDataBuilder_.clear();
        }
        return this;
      }

      public QuoteData.Builder addBrokerRowData(
          int index, Brokerrow.BrokerRow value) {
        if (brokerRowDataBuilder_ == null) {
          // Nulls are rejected up front on the plain-list path, so a null element never
          // gets into the list and fails only at serialization. On the field-builder
          // path, addMessage is left to check it.
          if (value == null) {
            throw new NullPointerException();
          }
          // Must run before the add: a list that is still Collections.emptyList() or
          // shared with a built message is unmodifiable or not owned here, and adding to
          // it would throw or change data outside this builder.
          ensureBrokerRowDataIsMutable();
          // index must be between 0 and the current size, inclusive, otherwise List.add
          // throws IndexOutOfBoundsException.
          brokerRowData_.add(index, value);
          // Tells the parent builder the contents changed, so that any cached built
          // state is invalidated.
          onChanged();
        } else {
          brokerRowDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addDynaData(
          int index, DynaOuterClass.Dyna value) {
        if (dynaDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureDynaDataIsMutable();
          dynaData_.add(index, value);
          onChanged();
        } else {
          dynaDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addIndicatData(
          int index, Klineindicat.KlineIndicat value) {
        if (indicatDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureIndicatDataIsMutable();
          indicatData_.add(index, value);
          onChanged();
        } else {
          indicatDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addInstStatusData(
          int index, Inststatus.InstStatus value) {
        if (instStatusDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureInstStatusDataIsMutable();
          instStatusData_.add(index, value);
          onChanged();
        } else {
          instStatusDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addKlineData(
          int index, KlineOuterClass.Kline value) {
        if (klineDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureKlineDataIsMutable();
          klineData_.add(index, value);
          onChanged();
        } else {
          klineDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addLevel2Data(
          int index, Level2OuterClass.Level2 value) {
        if (level2DataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLevel2DataIsMutable();
          level2Data_.add(index, value);
          onChanged();
        } else {
          level2DataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addMinData(
          int index, MinOuterClass.Min value) {
        if (minDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMinDataIsMutable();
          minData_.add(index, value);
          onChanged();
        } else {
          minDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addMmpData(int index, DynaOuterClass.Mmp value) {
        if (mmpDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureMmpDataIsMutable();
          mmpData_.add(index, value);
          onChanged();
        } else {
          mmpDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addSectorData(
          int index, Customsector.CustomSectorListMem value) {
        if (sectorDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSectorDataIsMutable();
          sectorData_.add(index, value);
          onChanged();
        } else {
          sectorDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addStaticData(
          int index, StaticOuterClass.Static value) {
        if (staticDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStaticDataIsMutable();
          staticData_.add(index, value);
          onChanged();
        } else {
          staticDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addStatisticsData(
          int index, StatisticsOuterClass.Statistics value) {
        if (statisticsDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureStatisticsDataIsMutable();
          statisticsData_.add(index, value);
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      public QuoteData.Builder addTickData(
          int index, TickOuterClass.Tick value) {
        if (tickDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureTickDataIsMutable();
          tickData_.add(index, value);
          onChanged();
        } else {
          tickDataBuilder_.addMessage(index, value);
        }
        return this;
      }

      /**
       * Copies the builder by building a partial message and merging it into a new one.
       * Required fields that are not set do not cause a failure here, because buildPartial
       * skips that check.
       */
      @Override
      public QuoteData.Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      /**
       * If other is a QuoteData, the typed merge is used so repeated fields are appended
       * element by element. Any other Message goes through the generic reflective merge of
       * the superclass.
       */
      @Override
      public QuoteData.Builder mergeFrom(Message other) {
        if (other instanceof QuoteData) {
          return mergeFrom((QuoteData) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * builderForValue.build() is called right away, so changes made to that builder
       * afterwards do not reach this field. index must name an existing element, or List.set
       * throws IndexOutOfBoundsException.
       */
      public QuoteData.Builder setBrokerRowData(
          int index, Brokerrow.BrokerRow.Builder builderForValue) {
        if (brokerRowDataBuilder_ == null) {
          // Makes a private copy first, for the same reason as in the add methods:
          // List.set on a shared or empty list would throw or leak the change to other
          // holders.
          ensureBrokerRowDataIsMutable();
          brokerRowData_.set(index, builderForValue.build());
          onChanged();
        } else {
          brokerRowDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a snapshot of builderForValue, taken when this
       * method is called.
       */
      public QuoteData.Builder setDynaData(int index, DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          dynaData_.set(index, builderForValue.build());
          onChanged();
        } else {
          dynaDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a snapshot of builderForValue. The index has to
       * be within the current size.
       */
      public QuoteData.Builder setIndicatData(
          int index, Klineindicat.KlineIndicat.Builder builderForValue) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.set(index, builderForValue.build());
          onChanged();
        } else {
          indicatDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a snapshot of builderForValue. The index has to
       * be within the current size.
       */
      public QuoteData.Builder setInstStatusData(
          int index, Inststatus.InstStatus.Builder builderForValue) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.set(index, builderForValue.build());
          onChanged();
        } else {
          instStatusDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a snapshot of builderForValue. The index has to
       * be within the current size.
       */
      public QuoteData.Builder setKlineData(
          int index, KlineOuterClass.Kline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.set(index, builderForValue.build());
          onChanged();
        } else {
          klineDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a snapshot of builderForValue. The index has to
       * be within the current size.
       */
      public QuoteData.Builder setLevel2Data(
          int index, Level2OuterClass.Level2.Builder builderForValue) {
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          level2Data_.set(index, builderForValue.build());
          onChanged();
        } else {
          level2DataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Replaces the element at index with a message built from builderForValue. The index must
       * already exist, or List.set or the field builder fails. Later edits to builderForValue do
       * not reach the stored message, because build() is taken once here.
       */
      public Builder setMinData(
          int index, MinOuterClass.Min.Builder builderForValue) {
        // Exactly one of minData_ and minDataBuilder_ is in use at a time. Once the field builder
        // exists, writes must go through it, or they would be lost when the builder produces the
        // list.
        if (minDataBuilder_ == null) {
          // The list may be an empty shared list or one adopted from another message, so it has to
          // be made private before set.
          ensureMinDataIsMutable();
          minData_.set(index, builderForValue.build());
          // Listeners are told only on the plain-list path.
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData: index must be in range, and builderForValue is built once at
       * this call.
       */
      public Builder setMmpData(
          int index, DynaOuterClass.Mmp.Builder builderForValue) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.set(index, builderForValue.build());
          onChanged();
        } else {
          mmpDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for sectorData_. The index must be in range.
       */
      public Builder setSectorData(
          int index, 
          Customsector.CustomSectorListMem.Builder builderForValue) {
        if (sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          sectorData_.set(index, builderForValue.build());
          onChanged();
        } else {
          sectorDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for staticData_. The index must be in range.
       */
      public Builder setStaticData(
          int index, StaticOuterClass.Static.Builder builderForValue) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.set(index, builderForValue.build());
          onChanged();
        } else {
          staticDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for statisticsData_. The index must be in range.
       */
      public Builder setStatisticsData(
          int index, StatisticsOuterClass.Statistics.Builder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for tickData_. The index must be in range.
       */
      public Builder setTickData(
          int index, TickOuterClass.Tick.Builder builderForValue) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.set(index, builderForValue.build());
          onChanged();
        } else {
          tickDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Appends every repeated list of other onto this builder's lists in field order, then merges
       * unknown fields. Lists in other that are empty leave the matching list here untouched, so
       * merging never removes entries.
       */
      public Builder mergeFrom(QuoteData other) {
        // Merging the default instance would add nothing, so the same builder is returned without
        // touching bits, lists or listeners.
        if (other == QuoteData.getDefaultInstance()) return this;
        if (dynaDataBuilder_ == null) {
          if (!other.dynaData_.isEmpty()) {
            if (dynaData_.isEmpty()) {
              // When this list is still empty, other's list is adopted as is instead of copied.
              // This makes merging cheap, but the list is now shared with an immutable message.
              dynaData_ = other.dynaData_;
              // Clearing bit 0x1 records that dynaData_ is not owned by this builder, so
              // ensureDynaDataIsMutable must copy it before any later add or set writes into the
              // shared list.
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureDynaDataIsMutable();
              dynaData_.addAll(other.dynaData_);
            }
            onChanged();
          }
        } else {
          if (!other.dynaData_.isEmpty()) {
            if (dynaDataBuilder_.isEmpty()) {
              // An empty field builder holds nothing worth keeping, so it is dropped and other's
              // list is adopted directly, as in the plain-list path.
              dynaDataBuilder_.dispose();
              dynaDataBuilder_ = null;
              dynaData_ = other.dynaData_;
              bitField0_ = (bitField0_ & ~0x00000001);
              // The field builder is rebuilt over the adopted list only when
              // GeneratedMessage.alwaysUseFieldBuilders is true; otherwise the builder stays null and later
              // edits go through the plain list.
              dynaDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getDynaDataFieldBuilder() : null;
            } else {
              // A non-empty field builder keeps its own element builders, so other's messages are
              // appended to it. No onChanged call is made on this path.
              dynaDataBuilder_.addAllMessages(other.dynaData_);
            }
          }
        }
        if (klineDataBuilder_ == null) {
          if (!other.klineData_.isEmpty()) {
            if (klineData_.isEmpty()) {
              klineData_ = other.klineData_;
              // Bit 0x2 belongs to klineData_; the same share-then-copy-on-write rule applies as
              // for dynaData_.
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureKlineDataIsMutable();
              klineData_.addAll(other.klineData_);
            }
            onChanged();
          }
        } else {
          if (!other.klineData_.isEmpty()) {
            if (klineDataBuilder_.isEmpty()) {
              klineDataBuilder_.dispose();
              klineDataBuilder_ = null;
              klineData_ = other.klineData_;
              bitField0_ = (bitField0_ & ~0x00000002);
              klineDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getKlineDataFieldBuilder() : null;
            } else {
              klineDataBuilder_.addAllMessages(other.klineData_);
            }
          }
        }
        if (minDataBuilder_ == null) {
          if (!other.minData_.isEmpty()) {
            if (minData_.isEmpty()) {
              minData_ = other.minData_;
              // Bit 0x4 belongs to minData_.
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureMinDataIsMutable();
              minData_.addAll(other.minData_);
            }
            onChanged();
          }
        } else {
          if (!other.minData_.isEmpty()) {
            if (minDataBuilder_.isEmpty()) {
              minDataBuilder_.dispose();
              minDataBuilder_ = null;
              minData_ = other.minData_;
              bitField0_ = (bitField0_ & ~0x00000004);
              minDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getMinDataFieldBuilder() : null;
            } else {
              minDataBuilder_.addAllMessages(other.minData_);
            }
          }
        }
        if (tickDataBuilder_ == null) {
          if (!other.tickData_.isEmpty()) {
            if (tickData_.isEmpty()) {
              tickData_ = other.tickData_;
              // Bit 0x8 belongs to tickData_.
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureTickDataIsMutable();
              tickData_.addAll(other.tickData_);
            }
            onChanged();
          }
        } else {
          if (!other.tickData_.isEmpty()) {
            if (tickDataBuilder_.isEmpty()) {
              tickDataBuilder_.dispose();
              tickDataBuilder_ = null;
              tickData_ = other.tickData_;
              bitField0_ = (bitField0_ & ~0x00000008);
              tickDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getTickDataFieldBuilder() : null;
            } else {
              tickDataBuilder_.addAllMessages(other.tickData_);
            }
          }
        }
        if (statisticsDataBuilder_ == null) {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsData_.isEmpty()) {
              statisticsData_ = other.statisticsData_;
              // Bit 0x10 belongs to statisticsData_.
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureStatisticsDataIsMutable();
              statisticsData_.addAll(other.statisticsData_);
            }
            onChanged();
          }
        } else {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsDataBuilder_.isEmpty()) {
              statisticsDataBuilder_.dispose();
              statisticsDataBuilder_ = null;
              statisticsData_ = other.statisticsData_;
              bitField0_ = (bitField0_ & ~0x00000010);
              statisticsDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getStatisticsDataFieldBuilder() : null;
            } else {
              statisticsDataBuilder_.addAllMessages(other.statisticsData_);
            }
          }
        }
        if (mmpDataBuilder_ == null) {
          if (!other.mmpData_.isEmpty()) {
            if (mmpData_.isEmpty()) {
              mmpData_ = other.mmpData_;
              // Bit 0x20 belongs to mmpData_.
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              ensureMmpDataIsMutable();
              mmpData_.addAll(other.mmpData_);
            }
            onChanged();
          }
        } else {
          if (!other.mmpData_.isEmpty()) {
            if (mmpDataBuilder_.isEmpty()) {
              mmpDataBuilder_.dispose();
              mmpDataBuilder_ = null;
              mmpData_ = other.mmpData_;
              bitField0_ = (bitField0_ & ~0x00000020);
              mmpDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getMmpDataFieldBuilder() : null;
            } else {
              mmpDataBuilder_.addAllMessages(other.mmpData_);
            }
          }
        }
        if (staticDataBuilder_ == null) {
          if (!other.staticData_.isEmpty()) {
            if (staticData_.isEmpty()) {
              staticData_ = other.staticData_;
              // Bit 0x40 belongs to staticData_.
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureStaticDataIsMutable();
              staticData_.addAll(other.staticData_);
            }
            onChanged();
          }
        } else {
          if (!other.staticData_.isEmpty()) {
            if (staticDataBuilder_.isEmpty()) {
              staticDataBuilder_.dispose();
              staticDataBuilder_ = null;
              staticData_ = other.staticData_;
              bitField0_ = (bitField0_ & ~0x00000040);
              staticDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getStaticDataFieldBuilder() : null;
            } else {
              staticDataBuilder_.addAllMessages(other.staticData_);
            }
          }
        }
        // instrumentData_ holds strings, so it has no field builder and only the plain-list path
        // exists. Bit 0x80 marks it as owned.
        if (!other.instrumentData_.isEmpty()) {
          if (instrumentData_.isEmpty()) {
            instrumentData_ = other.instrumentData_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureInstrumentDataIsMutable();
            instrumentData_.addAll(other.instrumentData_);
          }
          onChanged();
        }
        if (instStatusDataBuilder_ == null) {
          if (!other.instStatusData_.isEmpty()) {
            if (instStatusData_.isEmpty()) {
              instStatusData_ = other.instStatusData_;
              // Bit 0x100 belongs to instStatusData_.
              bitField0_ = (bitField0_ & ~0x00000100);
            } else {
              ensureInstStatusDataIsMutable();
              instStatusData_.addAll(other.instStatusData_);
            }
            onChanged();
          }
        } else {
          if (!other.instStatusData_.isEmpty()) {
            if (instStatusDataBuilder_.isEmpty()) {
              instStatusDataBuilder_.dispose();
              instStatusDataBuilder_ = null;
              instStatusData_ = other.instStatusData_;
              bitField0_ = (bitField0_ & ~0x00000100);
              instStatusDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getInstStatusDataFieldBuilder() : null;
            } else {
              instStatusDataBuilder_.addAllMessages(other.instStatusData_);
            }
          }
        }
        if (indicatDataBuilder_ == null) {
          if (!other.indicatData_.isEmpty()) {
            if (indicatData_.isEmpty()) {
              indicatData_ = other.indicatData_;
              // Bit 0x200 belongs to indicatData_.
              bitField0_ = (bitField0_ & ~0x00000200);
            } else {
              ensureIndicatDataIsMutable();
              indicatData_.addAll(other.indicatData_);
            }
            onChanged();
          }
        } else {
          if (!other.indicatData_.isEmpty()) {
            if (indicatDataBuilder_.isEmpty()) {
              indicatDataBuilder_.dispose();
              indicatDataBuilder_ = null;
              indicatData_ = other.indicatData_;
              bitField0_ = (bitField0_ & ~0x00000200);
              indicatDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getIndicatDataFieldBuilder() : null;
            } else {
              indicatDataBuilder_.addAllMessages(other.indicatData_);
            }
          }
        }
        if (level2DataBuilder_ == null) {
          if (!other.level2Data_.isEmpty()) {
            if (level2Data_.isEmpty()) {
              level2Data_ = other.level2Data_;
              // Bit 0x400 belongs to level2Data_.
              bitField0_ = (bitField0_ & ~0x00000400);
            } else {
              ensureLevel2DataIsMutable();
              level2Data_.addAll(other.level2Data_);
            }
            onChanged();
          }
        } else {
          if (!other.level2Data_.isEmpty()) {
            if (level2DataBuilder_.isEmpty()) {
              level2DataBuilder_.dispose();
              level2DataBuilder_ = null;
              level2Data_ = other.level2Data_;
              bitField0_ = (bitField0_ & ~0x00000400);
              level2DataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getLevel2DataFieldBuilder() : null;
            } else {
              level2DataBuilder_.addAllMessages(other.level2Data_);
            }
          }
        }
        if (brokerRowDataBuilder_ == null) {
          if (!other.brokerRowData_.isEmpty()) {
            if (brokerRowData_.isEmpty()) {
              brokerRowData_ = other.brokerRowData_;
              // Bit 0x800 belongs to brokerRowData_.
              bitField0_ = (bitField0_ & ~0x00000800);
            } else {
              ensureBrokerRowDataIsMutable();
              brokerRowData_.addAll(other.brokerRowData_);
            }
            onChanged();
          }
        } else {
          if (!other.brokerRowData_.isEmpty()) {
            if (brokerRowDataBuilder_.isEmpty()) {
              brokerRowDataBuilder_.dispose();
              brokerRowDataBuilder_ = null;
              brokerRowData_ = other.brokerRowData_;
              bitField0_ = (bitField0_ & ~0x00000800);
              brokerRowDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getBrokerRowDataFieldBuilder() : null;
            } else {
              brokerRowDataBuilder_.addAllMessages(other.brokerRowData_);
            }
          }
        }
        if (sectorDataBuilder_ == null) {
          if (!other.sectorData_.isEmpty()) {
            if (sectorData_.isEmpty()) {
              sectorData_ = other.sectorData_;
              // Bit 0x1000 belongs to sectorData_, the highest bit used here. A new repeated field
              // needs its own unused bit, or two lists would share one ownership flag.
              bitField0_ = (bitField0_ & ~0x00001000);
            } else {
              ensureSectorDataIsMutable();
              sectorData_.addAll(other.sectorData_);
            }
            onChanged();
          }
        } else {
          if (!other.sectorData_.isEmpty()) {
            if (sectorDataBuilder_.isEmpty()) {
              sectorDataBuilder_.dispose();
              sectorDataBuilder_ = null;
              sectorData_ = other.sectorData_;
              bitField0_ = (bitField0_ & ~0x00001000);
              sectorDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ? getSectorDataFieldBuilder() : null;
            } else {
              sectorDataBuilder_.addAllMessages(other.sectorData_);
            }
          }
        }
        // Unknown fields are merged after all known lists, so the fields of other that this class
        // does not model are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Appends one built BrokerRow at the end of brokerRowData_. Adding an equal row twice keeps
       * both, and no duplicates are removed. Later changes to builderForValue are not seen.
       */
      public Builder addBrokerRowData(
          Brokerrow.BrokerRow.Builder builderForValue) {
        if (brokerRowDataBuilder_ == null) {
          // The list starts as a shared empty list and may be adopted by mergeFrom, so it is
          // copied before the add.
          ensureBrokerRowDataIsMutable();
          brokerRowData_.add(builderForValue.build());
          onChanged();
        } else {
          brokerRowDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built Dyna to dynaData_, through the field builder when one exists, so the
       * list and builder views never diverge.
       */
      public Builder addDynaData(DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          dynaData_.add(builderForValue.build());
          onChanged();
        } else {
          dynaDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built KlineIndicat to indicatData_. It uses the same list-or-builder rule as
       * the other add methods.
       */
      public Builder addIndicatData(
          Klineindicat.KlineIndicat.Builder builderForValue) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.add(builderForValue.build());
          onChanged();
        } else {
          indicatDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built InstStatus to instStatusData_. It uses the same list-or-builder rule as
       * the other add methods.
       */
      public Builder addInstStatusData(
          Inststatus.InstStatus.Builder builderForValue) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.add(builderForValue.build());
          onChanged();
        } else {
          instStatusDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Builders are made with a parent so that changes can be reported upward through
       * onChanged.
       */
      private Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        // This must run after super(parent) so that any field builders it creates are
        // attached to a fully set up parent.
        maybeForceBuilderInitialization();
      }

      /**
       * This appends to the end; the size grows by one whichever storage mode is active.
       */
      public Builder addKlineData(
          KlineOuterClass.Kline.Builder builderForValue) {
        // The list branch copies into a private mutable list and calls onChanged itself;
        // the field builder branch reports changes on its own, so no onChanged call is
        // needed there.
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          // build() takes a snapshot of the given builder, so later edits to
          // builderForValue do not reach this message. build() throws if the value is
          // missing required fields.
          klineData_.add(builderForValue
              .build());
          // onChanged tells the parent builder that this one is now dirty, so a cached
          // message held by the parent is rebuilt.
          onChanged();
        } else {
          klineDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addMinData(
          MinOuterClass.Min.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.add(builderForValue
              .build());
          onChanged();
        } else {
          minDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addTickData(
          TickOuterClass.Tick.Builder builderForValue) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.add(builderForValue
              .build());
          onChanged();
        } else {
          tickDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addStatisticsData(
          StatisticsOuterClass.Statistics.Builder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.add(builderForValue
              .build());
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addMmpData(
          DynaOuterClass.Mmp.Builder builderForValue) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.add(builderForValue
              .build());
          onChanged();
        } else {
          mmpDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addStaticData(
          StaticOuterClass.Static.Builder builderForValue) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.add(builderForValue
              .build());
          onChanged();
        } else {
          staticDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addLevel2Data(
          Level2OuterClass.Level2.Builder builderForValue) {
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          level2Data_.add(builderForValue
              .build());
          onChanged();
        } else {
          level2DataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      public Builder addSectorData(
          Customsector.CustomSectorListMem.Builder builderForValue) {
        if (sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          sectorData_.add(builderForValue
              .build());
          onChanged();
        } else {
          sectorDataBuilder_.addMessage(builderForValue
              .build());
        }
        return this;
      }

      /**
       * The index must be between 0 and the current count, inclusive. Inserting at the count
       * appends, and any other value throws IndexOutOfBoundsException from the list or field
       * builder.
       */
      public Builder addDynaData(int index,
                   DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          // Elements at index and after move up by one place. For example, inserting at
          // 1 into [a, b] gives [a, new, b].
          dynaData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          dynaDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      /**
       * This follows the same rules as the indexed dyna add: the index runs from 0 to the
       * count, the value is a built snapshot, and onChanged is called only on the list path.
       */
      public Builder addKlineData(int index,
                    KlineOuterClass.Kline.Builder builderForValue) {
        if (klineDataBuilder_ == null) {
          ensureKlineDataIsMutable();
          klineData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          klineDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addMinData(int index,
                   MinOuterClass.Min.Builder builderForValue) {
        if (minDataBuilder_ == null) {
          ensureMinDataIsMutable();
          minData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          minDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addTickData(int index,
                   TickOuterClass.Tick.Builder builderForValue) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          tickDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addStatisticsData(
          int index,
          StatisticsOuterClass.Statistics.Builder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          statisticsDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addMmpData(int index,
                   DynaOuterClass.Mmp.Builder builderForValue) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          mmpDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addStaticData(
          int index,
          StaticOuterClass.Static.Builder builderForValue) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          staticDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      /**
       * Values may be inserted at a position even though no list is shown for this field
       * being read; the index must still be within 0 and the current count.
       */
      public Builder addInstStatusData(
          int index,
          Inststatus.InstStatus.Builder builderForValue) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          instStatusDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addIndicatData(
          int index,
          Klineindicat.KlineIndicat.Builder builderForValue) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          indicatDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addLevel2Data(
          int index,
          Level2OuterClass.Level2.Builder builderForValue) {
        if (level2DataBuilder_ == null) {
          ensureLevel2DataIsMutable();
          level2Data_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          level2DataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      /**
       * The broker row list uses the same two storage modes as the other repeated fields.
       */
      public Builder addBrokerRowData(
          int index,
          Brokerrow.BrokerRow.Builder builderForValue) {
        if (brokerRowDataBuilder_ == null) {
          ensureBrokerRowDataIsMutable();
          brokerRowData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          brokerRowDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      public Builder addSectorData(
          int index,
          Customsector.CustomSectorListMem.Builder builderForValue) {
        if (sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          sectorData_.add(index, builderForValue
              .build());
          onChanged();
        } else {
          sectorDataBuilder_.addMessage(index, builderForValue
              .build());
        }
        return this;
      }

      /**
       * Overriding this stream merge routes it through PARSER, so the stream constructor
       * remains the only place where wire data is decoded.
       */
      @Override
      public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
                  ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null result here means no message object was produced, so the finally block
        // merges nothing and the builder keeps only what it held before the call.
        QuoteData parsedMessage = null;
        try {
          // This reads the whole remaining input into a fresh QuoteData and merges it
          // afterwards, so fields already set on this builder are combined with the
          // parsed ones under normal protobuf merge rules rather than cleared first.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keep whatever was parsed before the failure
          parsedMessage = (QuoteData) e.getUnfinishedMessage();
          // The exception is rethrown after the finally block has merged the partial
          // message, so callers see the failure but the builder already holds every
          // field read before the bad bytes.
          throw e;
        } finally {
          // An IOException that is not an InvalidProtocolBufferException leaves
          // parsedMessage null, so in that case nothing from the stream is merged.
          if (parsedMessage != null) {
            // Merging inside finally runs on both the success and the failure path;
            // moving it after the try would drop the partial data whenever parsing
            // fails.
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }
  }

  public static final Descriptors.Descriptor
    internal_static_quote_QuoteData_descriptor;
  public static
    GeneratedMessage.FieldAccessorTable
      internal_static_quote_QuoteData_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  public static Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n\u0010quote/data.proto\u0012\u0005quote\u001a\u0010quote/dyna.proto\u001a\u0011quote/kline.proto\u001a\u000fquote/min.proto\u001a\u0016quote/statistics.proto\u001a\u0010quote/tick.proto\u001a\u0012quote/static.proto\u001a\u0016quote/inststatus.proto\u001a\u0018quote/klineindicat.proto\u001a\u0012quote/level2.proto\u001a\u0015quote/brokerrow.proto\u001a\u0018quote/customsector.proto\"\u00db\u0003\n\tQuoteData\u0012\u001d\n\bDynaData\u0018\u0001 \u0003(\u000b2\u000b.quote.Dyna\u0012\u001f\n\tKlineData\u0018\u0002 \u0003(\u000b2\f.quote.Kline\u0012\u001b\n\u0007MinData\u0018\u0003 \u0003(\u000b2\n.quote.Min\u0012\u001d\n\bTickData\u0018\u0004 \u0003(\u000b2\u000b.quote.Tick\u0012)",
      "\n\u000eStatisticsData\u0018d \u0003(\u000b2\u0011.quote.Statistics\u0012\u001b\n\u0007MmpData\u0018e \u0003(\u000b2\n.quote.Mmp\u0012!\n\nStaticData\u0018f \u0003(\u000b2\r.quote.Static\u0012\u0016\n\u000eInstrumentData\u0018g \u0003(\t\u0012)\n\u000eInstStatusData\u0018h \u0003(\u000b2\u0011.quote.InstStatus\u0012(\n\u000bIndicatData\u0018i \u0003(\u000b2\u0013.quote.KlineIndicat\u0012!\n\nLevel2Data\u0018j \u0003(\u000b2\r.quote.Level2\u0012'\n\rBrokerRowData\u0018k \u0003(\u000b2\u0010.quote.BrokerRow\u0012.\n\nSectorData\u0018l \u0003(\u000b2\u001a.quote.CustomSectorListMemB#\n!com.fdzq.app.stock.protobuf.quote"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(
          Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          DynaOuterClass.getDescriptor(),
          KlineOuterClass.getDescriptor(),
          MinOuterClass.getDescriptor(),
          StatisticsOuterClass.getDescriptor(),
          TickOuterClass.getDescriptor(),
          StaticOuterClass.getDescriptor(),
          Inststatus.getDescriptor(),
          Klineindicat.getDescriptor(),
          Level2OuterClass.getDescriptor(),
          Brokerrow.getDescriptor(),
          Customsector.getDescriptor(),
        }, assigner);
    internal_static_quote_QuoteData_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_quote_QuoteData_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_quote_QuoteData_descriptor,
        new String[] { "DynaData", "KlineData", "MinData", "TickData", "StatisticsData", "MmpData", "StaticData", "InstrumentData", "InstStatusData", "IndicatData", "Level2Data", "BrokerRowData", "SectorData", });
    DynaOuterClass.getDescriptor();
    KlineOuterClass.getDescriptor();
    MinOuterClass.getDescriptor();
    StatisticsOuterClass.getDescriptor();
    TickOuterClass.getDescriptor();
    StaticOuterClass.getDescriptor();
    Inststatus.getDescriptor();
    Klineindicat.getDescriptor();
    Level2OuterClass.getDescriptor();
    Brokerrow.getDescriptor();
    Customsector.getDescriptor();
  }

  /**
   * Protobuf type {@code QuoteData}
   */
  public interface QuoteDataOrBuilder extends
      MessageOrBuilder {

    List<KlineOuterClass.Kline> getKlineDataList();

    /**
     * Indexed getters throw IndexOutOfBoundsException for an index outside 0 to count minus 1;
     * an absent field reads as an empty list with count 0.
     */
    KlineOuterClass.Kline getKlineData(int index);

    int getKlineDataCount();

    /**
     * The OrBuilder views let a builder expose elements that may still be under edit without
     * building them.
     */
    List<? extends KlineOuterClass.KlineOrBuilder>
    getKlineDataOrBuilderList();

    KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(
        int index);

    List<Level2OuterClass.Level2> getLevel2DataList();

    Level2OuterClass.Level2 getLevel2Data(int index);

    int getLevel2DataCount();

    List<? extends Level2OuterClass.Level2OrBuilder>
    getLevel2DataOrBuilderList();

    Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(
        int index);

    List<MinOuterClass.Min> getMinDataList();

    MinOuterClass.Min getMinData(int index);

    int getMinDataCount();

    List<? extends MinOuterClass.MinOrBuilder>
    getMinDataOrBuilderList();

    MinOuterClass.MinOrBuilder getMinDataOrBuilder(
        int index);

    List<TickOuterClass.Tick> getTickDataList();

    TickOuterClass.Tick getTickData(int index);

    int getTickDataCount();

    List<? extends TickOuterClass.TickOrBuilder>
    getTickDataOrBuilderList();

    TickOuterClass.TickOrBuilder getTickDataOrBuilder(
        int index);

    List<StaticOuterClass.Static> getStaticDataList();

    StaticOuterClass.Static getStaticData(int index);

    int getStaticDataCount();

    List<? extends StaticOuterClass.StaticOrBuilder>
    getStaticDataOrBuilderList();

    StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
        int index);

    List<DynaOuterClass.Dyna> getDynaDataList();

    DynaOuterClass.Dyna getDynaData(int index);

    int getDynaDataCount();

    List<? extends DynaOuterClass.DynaOrBuilder>
    getDynaDataOrBuilderList();

    DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(
        int index);

    List<StatisticsOuterClass.Statistics> getStatisticsDataList();

    StatisticsOuterClass.Statistics getStatisticsData(int index);

    int getStatisticsDataCount();

    List<? extends StatisticsOuterClass.StatisticsOrBuilder>
    getStatisticsDataOrBuilderList();

    StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
        int index);

    List<DynaOuterClass.Mmp> getMmpDataList();

    DynaOuterClass.Mmp getMmpData(int index);

    int getMmpDataCount();

    List<? extends DynaOuterClass.MmpOrBuilder>
    getMmpDataOrBuilderList();

    DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
        int index);

    /**
     * Instrument entries are strings, not messages, so they have no OrBuilder view; a byte
     * form is offered for each entry instead.
     */
    ProtocolStringList getInstrumentDataList();

    String getInstrumentData(int index);

    int getInstrumentDataCount();

    /**
     * This returns the raw bytes of one entry, so a caller can avoid decoding a string it only
     * passes along.
     */
    ByteString getInstrumentDataBytes(int index);

    List<Inststatus.InstStatus> getInstStatusDataList();

    Inststatus.InstStatus getInstStatusData(int index);

    int getInstStatusDataCount();

    List<? extends Inststatus.InstStatusOrBuilder>
    getInstStatusDataOrBuilderList();

    Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(
        int index);

    List<Klineindicat.KlineIndicat> getIndicatDataList();

    Klineindicat.KlineIndicat getIndicatData(int index);

    int getIndicatDataCount();

    List<? extends Klineindicat.KlineIndicatOrBuilder>
    getIndicatDataOrBuilderList();

    Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(
        int index);

    List<Brokerrow.BrokerRow> getBrokerRowDataList();

    Brokerrow.BrokerRow getBrokerRowData(int index);

    int getBrokerRowDataCount();

    List<? extends Brokerrow.BrokerRowOrBuilder>
    getBrokerRowDataOrBuilderList();

    Brokerrow.BrokerRowOrBuilder getBrokerRowDataOrBuilder(
        int index);

    List<Customsector.CustomSectorListMem> getSectorDataList();

    Customsector.CustomSectorListMem getSectorData(int index);

    int getSectorDataCount();

    List<? extends Customsector.CustomSectorListMemOrBuilder>
    getSectorDataOrBuilderList();

    Customsector.CustomSectorListMemOrBuilder getSectorDataOrBuilder(
        int index);
  }
}

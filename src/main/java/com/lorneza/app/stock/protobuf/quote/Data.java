package com.lorneza.app.stock.protobuf.quote;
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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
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
}

package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the generated message type QuoteData for quote payloads, plus the descriptor that its
 * Builder reports.
 */
public final class Data {

    public static final Descriptors.Descriptor internal_static_quote_QuoteData_descriptor;

    /**
     * Immutable quote payload in which every field is a repeated list. Instances come from the
     * parsing constructor, from a Builder, or are the shared default instance.
     */
    public static final class QuoteData extends
            GeneratedMessage implements QuoteDataOrBuilder {
        /**
         * Shared parser that every static parseFrom and parseDelimitedFrom overload delegates to.
         * Each call builds a fresh message through the stream constructor.
         */
        public static Parser<QuoteData> PARSER = new AbstractParser<QuoteData>() {
            @Override
            public QuoteData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new QuoteData(input, extensionRegistry);
            }
        };

        /**
         * Shared empty instance returned by getDefaultInstanceForType. It is built with the noInit
         * constructor, so none of its list fields are assigned here.
         */
        public static final QuoteData defaultInstance = new QuoteData(true);

        public final UnknownFieldSet unknownFields;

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

        public List<DynaOuterClass.Dyna> dynaData_;
        public List<KlineOuterClass.Kline> klineData_;
        public List<MinOuterClass.Min> minData_;
        public List<TickOuterClass.Tick> tickData_;
        public List<StatisticsOuterClass.Statistics> statisticsData_;
        public List<DynaOuterClass.Mmp> mmpData_;
        public List<StaticOuterClass.Static> staticData_;
        public LazyStringList instrumentData_;

        public List<Inststatus.InstStatus> instStatusData_;
        public List<Klineindicat.KlineIndicat> indicatData_;
        public List<Level2OuterClass.Level2> level2Data_;
        public List<Brokerrow.BrokerRow> brokerRowData_;
        public List<Customsector.CustomSectorListMem> sectorData_;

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
            public RepeatedFieldBuilder<
                    DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            public RepeatedFieldBuilder<
                    KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            public RepeatedFieldBuilder<
                    MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
            public RepeatedFieldBuilder<
                    TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
            public RepeatedFieldBuilder<
                    StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
            public RepeatedFieldBuilder<
                    DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
            public RepeatedFieldBuilder<
                    StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
            public RepeatedFieldBuilder<
                    Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            public RepeatedFieldBuilder<
                    Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            public RepeatedFieldBuilder<
                    Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            public RepeatedFieldBuilder<
                    Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;
            public RepeatedFieldBuilder<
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
            private RepeatedFieldBuilder<
                    Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> getBrokerRowDataFieldBuilder() {
                if (brokerRowDataBuilder_ == null) {
                    brokerRowDataBuilder_ = new RepeatedFieldBuilder<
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

            private RepeatedFieldBuilder<
                    DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> getDynaDataFieldBuilder() {
                if (dynaDataBuilder_ == null) {
                    // Same hand-over as for the field 107 list, using ownership bit 0x00000001 for
                    // the field 1 list.
                    dynaDataBuilder_ = new RepeatedFieldBuilder<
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
        }
    }
}

package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * This is the outer holder class for the QuoteData message, its Builder, and its read interface.
 */
public final class Data {

    /**
     * Protobuf type {@code QuoteData}
     */
    public static final class QuoteData extends
            GeneratedMessage implements
            QuoteDataOrBuilder {

        /**
         * The parser builds messages through the stream constructor and uses parsePartialFrom, so
         * required fields are not checked at this step.
         */
        public static Parser<QuoteData> PARSER = new AbstractParser<QuoteData>() {
            @Override
            public QuoteData parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite)
                    throws InvalidProtocolBufferException {
                // Each call builds a new message from the stream; the registry is passed through
                // for extension fields.
                return new QuoteData(stream, lite);
            }
        };

        /**
         * Message fields hold the decoded repeated values; each list keeps elements in the order
         * they were read or added.
         */
        public List<KlineOuterClass.Kline> klineData_;

        public List<Level2OuterClass.Level2> level2Data_;

        public List<MinOuterClass.Min> minData_;

        public List<TickOuterClass.Tick> tickData_;

        public List<StaticOuterClass.Static> staticData_;

        public List<DynaOuterClass.Dyna> dynaData_;

        public List<StatisticsOuterClass.Statistics> statisticsData_;

        public List<DynaOuterClass.Mmp> mmpData_;

        public List<Inststatus.InstStatus> instStatusData_;

        public List<Klineindicat.KlineIndicat> indicatData_;

        public List<Brokerrow.BrokerRow> brokerRowData_;

        public List<Customsector.CustomSectorListMem> sectorData_;

        /**
         * Protobuf type {@code QuoteData}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                QuoteDataOrBuilder {

            /**
             * Every repeated field in this builder is kept in one of two modes. While its
             * RepeatedFieldBuilder is null, the plain list holds the values. Once the field
             * builder exists, all edits go through it and the list is no longer used for that
             * field.
             */
            public List<DynaOuterClass.Dyna> dynaData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            public List<KlineOuterClass.Kline> klineData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            public List<MinOuterClass.Min> minData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            public List<TickOuterClass.Tick> tickData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            public List<StatisticsOuterClass.Statistics> statisticsData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            public List<DynaOuterClass.Mmp> mmpData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            public List<StaticOuterClass.Static> staticData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            public List<Inststatus.InstStatus> instStatusData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            public List<Klineindicat.KlineIndicat> indicatData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            public List<Level2OuterClass.Level2> level2Data_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            public List<Brokerrow.BrokerRow> brokerRowData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;

            public List<Customsector.CustomSectorListMem> sectorData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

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

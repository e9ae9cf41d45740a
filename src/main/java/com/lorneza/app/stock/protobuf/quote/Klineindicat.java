/*
 * Defines one protocol buffer message describing a single K-line indicator entry, together with
 * the four enums its fields use, plus code to parse, serialize and build it. Incoming bytes go
 * through the static parseFrom methods to PARSER. PARSER runs the parsing constructor, which reads
 * tag after tag into the message fields and sets one presence bit per field in bitField0_. writeTo
 * and getSerializedSize test the same bits to decide which fields to emit. New messages are
 * assembled in Builder, which keeps its own field copies and bits and moves them into a fresh
 * message in buildPartial; build also insists that Indicattype and Id are present. Every
 * descriptor comes from the static initializer at the bottom of the outer class, which must have
 * run before any getDescriptor call can work.
 */
package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Klineindicat {

    /**
     * The body is empty, so the given registry is returned to the caller unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Each constant carries two numbers: index, its position in the descriptor's value list, and
     * value, the number written on the wire. For example, BoDuanWang has index 1 for descriptor
     * lookups and is encoded as 2.
     */
    public enum KlineIndicatType implements ProtocolMessageEnum {
        QianKunTui(0, 1),
        BoDuanWang(1, 2),
        JinShouZhi(2, 3),
        ;

        /**
         * These constants repeat the wire numbers as compile-time constants, so callers can use
         * them as switch labels on raw numbers.
         */
        public static final int QianKunTui_VALUE = 1;
        public static final int BoDuanWang_VALUE = 2;
        public static final int JinShouZhi_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number back to its constant. Any number outside 1..3, including 0, yields
         * null, and the parsing constructor uses that null to keep the raw number in the unknown
         * fields instead of failing.
         */
        public static KlineIndicatType valueOf(int value) {
            switch (value) {
                case 1:
                    return QianKunTui;
                case 2:
                    return BoDuanWang;
                case 3:
                    return JinShouZhi;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<KlineIndicatType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * This is the lookup the protobuf runtime uses to turn numbers into constants. It
         * delegates to valueOf(int), so unrecognized numbers give null here as well.
         */
        public static Internal.EnumLiteMap<KlineIndicatType>
                internalValueMap =
                new Internal.EnumLiteMap<KlineIndicatType>() {
                    public KlineIndicatType findValueByNumber(int number) {
                        return KlineIndicatType.valueOf(number);
                    }
                };

        /**
         * The lookup uses index, not the wire number: QianKunTui is entry 0 of the descriptor's
         * values even though it is encoded as 1.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes the first enum type (position 0) of the file descriptor. This relies on the enum
         * order inside the embedded descriptor data, and it triggers the outer class's static
         * initializer on first use.
         */
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * values() is called once and cached, so valueOf(descriptor) does not allocate a fresh
         * array on each call.
         */
        public static final KlineIndicatType[] VALUES = values();

        /**
         * Rejects a descriptor that belongs to another enum by comparing identity. It then indexes
         * VALUES with the descriptor's index, which works only while the constant order here
         * matches the descriptor's value order.
         */
        public static KlineIndicatType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * index is the position used by getValueDescriptor; value is the number used by getNumber
         * and on the wire.
         */
        public final int index;
        public final int value;

        private KlineIndicatType(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Follows the same index/value scheme as KlineIndicatType. TrendUp is encoded as 1 and
     * TrendDown as 2, and there is no constant for 0.
     */
    public enum TrendDirection implements ProtocolMessageEnum {
        TrendUp(0, 1),
        TrendDown(1, 2),
        ;

        public static final int TrendUp_VALUE = 1;
        public static final int TrendDown_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
         * Numbers other than 1 and 2 give null. For example, a parsed 3 on field 3 ends up in the
         * unknown fields and leaves hasDirection false.
         */
        public static TrendDirection valueOf(int value) {
            switch (value) {
                case 1:
                    return TrendUp;
                case 2:
                    return TrendDown;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TrendDirection> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<TrendDirection>
                internalValueMap =
                new Internal.EnumLiteMap<TrendDirection>() {
                    public TrendDirection findValueByNumber(int number) {
                        return TrendDirection.valueOf(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // The index, not the number, selects the entry, so TrendDown resolves to entry 1
            // although it is written as 2.
            return getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Position 1 among the file's enum types; it must stay in step with the order of enums
            // in the descriptor data.
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.getDescriptor().getEnumTypes().get(1);
        }

        public static final TrendDirection[] VALUES = values();

        /**
         * Throws IllegalArgumentException for a descriptor from any other enum type, because index
         * positions are only meaningful within one type.
         */
        public static TrendDirection valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int index;
        public final int value;

        private TrendDirection(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Uses the same index/value layout: BuyPoint has index 0 and number 1, SellPoint has index 1
     * and number 2.
     */
    public enum BuySellType implements ProtocolMessageEnum {
        BuyPoint(0, 1),
        SellPoint(1, 2),
        ;

        public static final int BuyPoint_VALUE = 1;
        public static final int SellPoint_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
         * Returns null for numbers other than 1 and 2. The parser treats that null as the signal
         * to keep the raw varint among the unknown fields under field number 4.
         */
        public static BuySellType valueOf(int value) {
            switch (value) {
                case 1:
                    return BuyPoint;
                case 2:
                    return SellPoint;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<BuySellType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<BuySellType>
                internalValueMap =
                new Internal.EnumLiteMap<BuySellType>() {
                    public BuySellType findValueByNumber(int number) {
                        return BuySellType.valueOf(number);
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
            // Position 2 among the file's enum types.
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.getDescriptor().getEnumTypes().get(2);
        }

        public static final BuySellType[] VALUES = values();

        /**
         * Like the other enums, this depends on VALUES order matching the descriptor's value
         * order. Reordering the constants would map descriptors to the wrong constant.
         */
        public static BuySellType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int index;
        public final int value;

        private BuySellType(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * The last of the four enums, with three constants numbered 1 to 3. TrendInfoShock has index 2
     * and is encoded as 3.
     */
    public enum TrendInfo implements ProtocolMessageEnum {
        TrendInfoUp(0, 1),
        TrendInfoDown(1, 2),
        TrendInfoShock(2, 3),
        ;

        public static final int TrendInfoUp_VALUE = 1;
        public static final int TrendInfoDown_VALUE = 2;
        public static final int TrendInfoShock_VALUE = 3;


        public final int getNumber() {
            return value;
        }

        /**
         * Numbers outside 1..3 give null, which sends the raw value for field 9 into the unknown
         * fields during parsing.
         */
        public static TrendInfo valueOf(int value) {
            switch (value) {
                case 1:
                    return TrendInfoUp;
                case 2:
                    return TrendInfoDown;
                case 3:
                    return TrendInfoShock;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TrendInfo> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<TrendInfo>
                internalValueMap =
                new Internal.EnumLiteMap<TrendInfo>() {
                    public TrendInfo findValueByNumber(int number) {
                        return TrendInfo.valueOf(number);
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
            // Position 3 among the file's enum types, the last one the static initializer's
            // descriptor is expected to contain.
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.getDescriptor().getEnumTypes().get(3);
        }

        public static final TrendInfo[] VALUES = values();

        /**
         * getIndex on a matching descriptor picks the constant directly from VALUES; a descriptor
         * from another type fails the identity check first.
         */
        public static TrendInfo valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        public final int index;
        public final int value;

        private TrendInfo(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read either one through
     * one type. Each field has a has/get pair, and the getter returns the field's default when has
     * is false.
     */
    public interface KlineIndicatOrBuilder
            extends com.google.protobuf.MessageOrBuilder {

        boolean hasIndicattype();

        com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType getIndicattype();

        boolean hasTime();

        long getTime();

        boolean hasDirection();

        com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection getDirection();

        boolean hasBuySell();

        com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType getBuySell();

        boolean hasPrice();

        double getPrice();

        boolean hasTargetProfitPrice();

        double getTargetProfitPrice();

        boolean hasStopLossPrice();

        double getStopLossPrice();

        boolean hasId();

        long getId();

        boolean hasTrendValue();

        com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo getTrendValue();
    }

    /**
     * Holds the nine field values plus a bit mask, bitField0_, that records which of them were
     * actually set. It also carries any unrecognized input in unknownFields so that content
     * survives re-serialization.
     */
    public static final class KlineIndicat extends
            GeneratedMessage
            implements KlineIndicatOrBuilder {
        public static final long serialVersionUID = 0L;
        /**
         * Only the unknown fields are taken from the builder here. Field values and presence bits
         * are copied in afterwards by Builder.buildPartial.
         */
        private KlineIndicat(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Called by the static block to create defaultInstance. It assigns no field values, so
         * initFields has to run on the result before the defaults are readable.
         */
        public KlineIndicat(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final KlineIndicat defaultInstance;

        public static KlineIndicat getDefaultInstance() {
            return defaultInstance;
        }

        public KlineIndicat getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Collects fields with unrecognized tags and enum numbers that valueOf could not map.
         * writeTo appends them after the known fields, so they are not lost when a parsed message
         * is written out again.
         */
        public final UnknownFieldSet unknownFields;

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads a whole message from the stream. A tag combines field number and wire type as
         * number*8 + type, so the cases below are 8 (field 1, varint), 16, 24, 32, 41 (field 5,
         * 64-bit), 49, 57, 64 and 72.
         */
        private KlineIndicat(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set before reading, so a field missing from the input still returns its
            // default from its getter.
            initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Java matches cases by value, so listing default before the numbered cases
                    // does not keep them from matching.
                    switch (tag) {
                        // Tag 0 is what readTag returns at the end of the input, and it ends the
                        // loop normally.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField stores the field in unknownFields and returns
                            // false only when it reads an end-group tag, which also ends this
                            // message.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is 1*8 + 0: field 1 as a varint.
                        case 8: {
                            int rawValue = input.readEnum();
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType value = com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType.valueOf(rawValue);
                            // An unrecognized number, for example 7, is kept as raw varint field 1
                            // in unknownFields. The presence bit stays clear and indicattype_
                            // keeps its default.
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                indicattype_ = value;
                            }
                            break;
                        }
                        // Tag 16 is field 2 read as a signed 64-bit varint. A negative value takes
                        // ten bytes on the wire.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            time_ = input.readInt64();
                            break;
                        }
                        // Tag 24 is field 3. As with field 1, only a recognized number sets bit
                        // 0x4.
                        case 24: {
                            int rawValue = input.readEnum();
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection value = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(3, rawValue);
                            } else {
                                bitField0_ |= 0x00000004;
                                direction_ = value;
                            }
                            break;
                        }
                        // Tag 32 is field 4; unknown numbers go to unknownFields under field
                        // number 4.
                        case 32: {
                            int rawValue = input.readEnum();
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType value = com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(4, rawValue);
                            } else {
                                bitField0_ |= 0x00000008;
                                buySell_ = value;
                            }
                            break;
                        }
                        // Tag 41 is 5*8 + 1, a fixed 8-byte double, so readDouble consumes exactly
                        // eight bytes.
                        case 41: {
                            bitField0_ |= 0x00000010;
                            price_ = input.readDouble();
                            break;
                        }
                        // Tag 49 is field 6, and tag 57 below is field 7; both are fixed 8-byte
                        // doubles.
                        case 49: {
                            bitField0_ |= 0x00000020;
                            targetProfitPrice_ = input.readDouble();
                            break;
                        }
                        case 57: {
                            bitField0_ |= 0x00000040;
                            stopLossPrice_ = input.readDouble();
                            break;
                        }
                        // Tag 64 is 8*8 + 0: field 8 as an int64 varint.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            id_ = input.readInt64();
                            break;
                        }
                        // Tag 72 is field 9. Only a recognized number sets bit 0x100.
                        case 72: {
                            int rawValue = input.readEnum();
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo value = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(9, rawValue);
                            } else {
                                bitField0_ |= 0x00000100;
                                trendValue_ = value;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this half-filled message lets Builder.mergeFrom keep whatever fields
                // were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped so callers only need to handle
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on success and failure alike, so even a partial message has its
                // unknown fields assigned.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // This static field is filled by the outer class's static initializer, which runs the
            // first time the outer class is touched.
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.internal_static_quote_KlineIndicat_descriptor;
        }

        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized binds the reflective accessors to the message and
            // Builder classes on first use and returns the same table afterwards.
            return com.lorneza.app.stock.protobuf.quote.Klineindicat.internal_static_quote_KlineIndicat_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.class,
                            com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.Builder.class);
        }

        /**
         * Each parse builds a new message through the parsing constructor. parsePartialFrom does
         * not check required fields, but AbstractParser's parseFrom variants do, and they throw
         * when Indicattype or Id is absent.
         */
        public static Parser<KlineIndicat> PARSER =
                new AbstractParser<KlineIndicat>() {
                    public KlineIndicat parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new KlineIndicat(input, extensionRegistry);
                    }
                };

        public Parser<KlineIndicat> getParserForType() {
            return PARSER;
        }

        /**
         * One bit per field in field-number order: 0x1 for field 1 up to 0x100 for field 9. For
         * example, a message holding only Indicattype and Id has bitField0_ = 0x81.
         */
        public int bitField0_;
        public static final int INDICATTYPE_FIELD_NUMBER = 1;
        public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType indicattype_;

        public boolean hasIndicattype() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns QianKunTui, set by initFields, when the field is absent, so only hasIndicattype
         * tells an explicit QianKunTui apart from a missing one.
         */
        public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType getIndicattype() {
            return indicattype_;
        }

        public static final int TIME_FIELD_NUMBER = 2;
        public long time_;

        public boolean hasTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * An unset time reads as 0; use hasTime to tell that apart from an explicit 0.
         */
        public long getTime() {
            return time_;
        }

        public static final int DIRECTION_FIELD_NUMBER = 3;
        public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection direction_;

        public boolean hasDirection() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection getDirection() {
            return direction_;
        }

        public static final int BUYSELL_FIELD_NUMBER = 4;
        public com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType buySell_;

        public boolean hasBuySell() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType getBuySell() {
            return buySell_;
        }

        public static final int PRICE_FIELD_NUMBER = 5;
        public double price_;

        public boolean hasPrice() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Unset price fields read as 0.0 here and in the two getters below; only the has methods
         * reveal presence.
         */
        public double getPrice() {
            return price_;
        }

        public static final int TARGETPROFITPRICE_FIELD_NUMBER = 6;
        public double targetProfitPrice_;

        public boolean hasTargetProfitPrice() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public double getTargetProfitPrice() {
            return targetProfitPrice_;
        }

        public static final int STOPLOSSPRICE_FIELD_NUMBER = 7;
        public double stopLossPrice_;

        public boolean hasStopLossPrice() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public double getStopLossPrice() {
            return stopLossPrice_;
        }

        public static final int ID_FIELD_NUMBER = 8;
        public long id_;

        public boolean hasId() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Returns 0 when absent, although Id is one of the two fields isInitialized requires.
         */
        public long getId() {
            return id_;
        }

        public static final int TRENDVALUE_FIELD_NUMBER = 9;
        public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo trendValue_;

        public boolean hasTrendValue() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo getTrendValue() {
            return trendValue_;
        }

        /**
         * Sets every enum to its first constant (number 1) and every number to zero. The parsing
         * constructor and defaultInstance rely on this, and Builder's field initializers and clear
         * use the same defaults.
         */
        private void initFields() {
            indicattype_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType.QianKunTui;
            time_ = 0L;
            direction_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection.TrendUp;
            buySell_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType.BuyPoint;
            price_ = 0D;
            targetProfitPrice_ = 0D;
            stopLossPrice_ = 0D;
            id_ = 0L;
            trendValue_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo.TrendInfoUp;
        }

        /**
         * -1 means not yet checked, 0 means a required field is missing, and 1 means all required
         * fields are set.
         */
        public byte memoizedIsInitialized = -1;

        /**
         * Only Indicattype and Id are required; the other seven fields may be absent. The result
         * is cached on the first call, so later calls skip the bit tests.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasIndicattype()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws IOException {
            // Computing the size first fills memoizedSerializedSize before any bytes are written.
            getSerializedSize();
            // Fields go out in ascending field number, and only those whose bit is set. Enums are
            // written by number, so SellPoint is written as 2.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, indicattype_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, direction_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, buySell_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeDouble(5, price_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeDouble(6, targetProfitPrice_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeDouble(7, stopLossPrice_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt64(8, id_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeEnum(9, trendValue_.getNumber());
            }
            // Unrecognized input captured while parsing is re-emitted after the known fields.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not computed yet. Once set, getSerializedSize returns this value without
         * looking at the fields again.
         */
        public int memoizedSerializedSize = -1;

        /**
         * Adds tag plus payload for each present field. Worked example: Indicattype QianKunTui
         * costs 2 bytes (tag 8, value 1), Id 5 costs 2 bytes, and Price 10.0 costs 1 tag byte plus
         * 8, so the total is 13.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, indicattype_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt64Size(2, time_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeEnumSize(3, direction_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeEnumSize(4, buySell_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeDoubleSize(5, price_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeDoubleSize(6, targetProfitPrice_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeDoubleSize(7, stopLossPrice_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt64Size(8, id_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeEnumSize(9, trendValue_.getNumber());
            }
            // The unknown fields' size is included because writeTo emits them too.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the superclass's replacement object, which carries the
         * message in its protobuf form rather than these fields.
         */
        @Override
        public Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload delegates to PARSER. Each one fails with
         * InvalidProtocolBufferException on malformed bytes or when Indicattype or Id is missing.
         */
        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes. It returns null
         * when the stream is already at its end before the prefix.
         */
        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts from an empty builder whose fields hold the defaults and whose bits are all
         * clear.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields plus its unknown fields, so absent fields
         * stay absent in the new builder.
         */
        public static Builder newBuilder(
                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used by the runtime when this message is edited through a parent builder; the parent is
         * passed along so it hears about changes.
         */
        @Override
        public Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of the message, with its own presence bits and field values. Each
         * setter marks its bit, each clear method removes it, and build or buildPartial produce a
         * new message from the current state.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements KlineIndicatOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return com.lorneza.app.stock.protobuf.quote.Klineindicat.internal_static_quote_KlineIndicat_descriptor;
            }

            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return com.lorneza.app.stock.protobuf.quote.Klineindicat.internal_static_quote_KlineIndicat_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.class,
                                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.Builder.class);
            }

            public Builder() {
                // Builder state comes entirely from the field initializers below; this call
                // changes nothing further.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is handed to the superclass, which reports changes to it through
                // onChanged.
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The condition guards an empty block, so this method has no effect on any field.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            /**
             * Each value is reset together with its bit, so has and get stay consistent. The
             * superclass clear runs first and drops the unknown fields.
             */
            public Builder clear() {
                super.clear();
                indicattype_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType.QianKunTui;
                bitField0_ = (bitField0_ & ~0x00000001);
                time_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                direction_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection.TrendUp;
                bitField0_ = (bitField0_ & ~0x00000004);
                buySell_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType.BuyPoint;
                bitField0_ = (bitField0_ & ~0x00000008);
                price_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000010);
                targetProfitPrice_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000020);
                stopLossPrice_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000040);
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000080);
                trendValue_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo.TrendInfoUp;
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            /**
             * Goes through buildPartial, so cloning works even when Indicattype or Id is not yet
             * set.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return com.lorneza.app.stock.protobuf.quote.Klineindicat.internal_static_quote_KlineIndicat_descriptor;
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat getDefaultInstanceForType() {
                return com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when Indicattype or Id is unset. For example, a
             * builder with only setPrice(10.0) fails here, while buildPartial would succeed.
             */
            public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat build() {
                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Every value is copied whether or not its bit is set, but only set bits carry over.
             * Absent fields therefore arrive holding their defaults and report has false; builder
             * bits 0x81 become result bits 0x81.
             */
            public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat buildPartial() {
                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat result = new com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.indicattype_ = indicattype_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.time_ = time_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.direction_ = direction_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.buySell_ = buySell_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.price_ = price_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.targetProfitPrice_ = targetProfitPrice_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.stopLossPrice_ = stopLossPrice_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.trendValue_ = trendValue_;
                result.bitField0_ = to_bitField0_;
                // onBuilt tells the superclass that a message was produced from this builder.
                onBuilt();
                return result;
            }

            /**
             * A message of the same type takes the typed path below; any other Message is merged
             * by the superclass through reflection.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat) {
                    return mergeFrom((com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Returns at once when other is the shared default instance, since it has no fields
             * set. Present fields in other overwrite this builder's values and absent ones leave
             * them alone: a builder with Price 10.0 merged with a message holding only Id 7 ends
             * with both.
             */
            public Builder mergeFrom(com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat other) {
                if (other == com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat.getDefaultInstance()) return this;
                if (other.hasIndicattype()) {
                    setIndicattype(other.getIndicattype());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasDirection()) {
                    setDirection(other.getDirection());
                }
                if (other.hasBuySell()) {
                    setBuySell(other.getBuySell());
                }
                if (other.hasPrice()) {
                    setPrice(other.getPrice());
                }
                if (other.hasTargetProfitPrice()) {
                    setTargetProfitPrice(other.getTargetProfitPrice());
                }
                if (other.hasStopLossPrice()) {
                    setStopLossPrice(other.getStopLossPrice());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasTrendValue()) {
                    setTrendValue(other.getTrendValue());
                }
                // Unknown fields from other are merged into this builder's own.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not cached, unlike the message's check, because builder fields keep changing.
             */
            public final boolean isInitialized() {
                if (!hasIndicattype()) {
                    return false;
                }
                if (!hasId()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses into a separate message and merges it in. If parsing fails, the fields read
             * before the error are still merged into this builder before the exception is
             * rethrown.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicat) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Uses the same bit layout as the message's bitField0_; buildPartial copies these bits
             * one for one.
             */
            public int bitField0_;

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType indicattype_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType.QianKunTui;

            public boolean hasIndicattype() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType getIndicattype() {
                return indicattype_;
            }

            /**
             * Null is refused because writeTo and getSerializedSize call getNumber on this field
             * whenever its bit is set. Each successful set marks the bit and calls onChanged.
             */
            public Builder setIndicattype(com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                indicattype_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores QianKunTui, so a message built afterwards leaves field 1
             * out and fails the required-field check.
             */
            public Builder clearIndicattype() {
                bitField0_ = (bitField0_ & ~0x00000001);
                indicattype_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.KlineIndicatType.QianKunTui;
                onChanged();
                return this;
            }

            public long time_;

            public boolean hasTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public long getTime() {
                return time_;
            }

            /**
             * Any long, 0 included, sets the bit, so an explicit 0 is still written on the wire.
             */
            public Builder setTime(long value) {
                bitField0_ |= 0x00000002;
                time_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing the bit means field 2 is no longer emitted, not that a 0 is emitted.
             */
            public Builder clearTime() {
                bitField0_ = (bitField0_ & ~0x00000002);
                time_ = 0L;
                onChanged();
                return this;
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection direction_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection.TrendUp;

            public boolean hasDirection() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection getDirection() {
                return direction_;
            }

            /**
             * Rejects null for the same reason as setIndicattype; a valid value marks bit 0x4.
             */
            public Builder setDirection(com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                direction_ = value;
                onChanged();
                return this;
            }

            public Builder clearDirection() {
                bitField0_ = (bitField0_ & ~0x00000004);
                direction_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendDirection.TrendUp;
                onChanged();
                return this;
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType buySell_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType.BuyPoint;

            public boolean hasBuySell() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType getBuySell() {
                return buySell_;
            }

            /**
             * Rejects null; a valid value marks bit 0x8 and notifies any parent through onChanged.
             */
            public Builder setBuySell(com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                buySell_ = value;
                onChanged();
                return this;
            }

            public Builder clearBuySell() {
                bitField0_ = (bitField0_ & ~0x00000008);
                buySell_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.BuySellType.BuyPoint;
                onChanged();
                return this;
            }

            public double price_;

            public boolean hasPrice() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public double getPrice() {
                return price_;
            }

            /**
             * Any double, including NaN or 0.0, marks bit 0x10 and is written as eight bytes.
             */
            public Builder setPrice(double value) {
                bitField0_ |= 0x00000010;
                price_ = value;
                onChanged();
                return this;
            }

            public Builder clearPrice() {
                bitField0_ = (bitField0_ & ~0x00000010);
                price_ = 0D;
                onChanged();
                return this;
            }

            public double targetProfitPrice_;

            public boolean hasTargetProfitPrice() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public double getTargetProfitPrice() {
                return targetProfitPrice_;
            }

            /**
             * Marks bit 0x20; clearTargetProfitPrice below removes it and restores 0.0.
             */
            public Builder setTargetProfitPrice(double value) {
                bitField0_ |= 0x00000020;
                targetProfitPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearTargetProfitPrice() {
                bitField0_ = (bitField0_ & ~0x00000020);
                targetProfitPrice_ = 0D;
                onChanged();
                return this;
            }

            public double stopLossPrice_;

            public boolean hasStopLossPrice() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public double getStopLossPrice() {
                return stopLossPrice_;
            }

            /**
             * Marks bit 0x40, so field 7 is emitted even when the value is 0.0.
             */
            public Builder setStopLossPrice(double value) {
                bitField0_ |= 0x00000040;
                stopLossPrice_ = value;
                onChanged();
                return this;
            }

            public Builder clearStopLossPrice() {
                bitField0_ = (bitField0_ & ~0x00000040);
                stopLossPrice_ = 0D;
                onChanged();
                return this;
            }

            public long id_;

            public boolean hasId() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public long getId() {
                return id_;
            }

            /**
             * Setting Id is one of the two steps build needs; the other is setting Indicattype.
             */
            public Builder setId(long value) {
                bitField0_ |= 0x00000080;
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing Id makes a later build throw, because field 8 is required.
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000080);
                id_ = 0L;
                onChanged();
                return this;
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo trendValue_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo.TrendInfoUp;

            public boolean hasTrendValue() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo getTrendValue() {
                return trendValue_;
            }

            /**
             * Rejects null; a valid value marks bit 0x100 and is later written by its number, 1 to
             * 3.
             */
            public Builder setTrendValue(com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                trendValue_ = value;
                onChanged();
                return this;
            }

            public Builder clearTrendValue() {
                bitField0_ = (bitField0_ & ~0x00000100);
                trendValue_ = com.lorneza.app.stock.protobuf.quote.Klineindicat.TrendInfo.TrendInfoUp;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance is created without a builder and then filled by initFields. Its
            // bitField0_ stays 0, so it reports every field absent and fails isInitialized.
            defaultInstance = new KlineIndicat(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Both fields are assigned in the static block at the end of the outer class and read by the
     * message's descriptor and accessor-table methods.
     */
    public static final Descriptors.Descriptor
            internal_static_quote_KlineIndicat_descriptor;
    public static
    GeneratedMessage.FieldAccessorTable internal_static_quote_KlineIndicat_fieldAccessorTable;

    /**
     * Returns the file descriptor that the assigner in the static block stored; enum and message
     * descriptors are looked up from it by position.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    public static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized file descriptor split across string literals. Its enum and message order must
        // match the positions the getDescriptor methods above read.
        String[] descriptorData = {
                "\n\030quote/klineindicat.proto\022\005quote\"\214\002\n\014K" +
                        "lineIndicat\022,\n\013Indicattype\030\001 \002(\0162\027.quote" +
                        ".KlineIndicatType\022\014\n\004Time\030\002 \001(\003\022(\n\tDirec" +
                        "tion\030\003 \001(\0162\025.quote.TrendDirection\022#\n\007Buy" +
                        "Sell\030\004 \001(\0162\022.quote.BuySellType\022\r\n\005Price\030" +
                        "\005 \001(\001\022\031\n\021TargetProfitPrice\030\006 \001(\001\022\025\n\rStop" +
                        "LossPrice\030\007 \001(\001\022\n\n\002Id\030\010 \002(\003\022$\n\nTrendValue" +
                        "\030\t \001(\0162\020.quote.TrendInfo*B\n\020KlineIndicat" +
                        "Type\022\016\n\nQianKunTui\020\001\022\016\n\nBoDuanWang\020\002\022\016\n\n" +
                        "JinShouZhi\020\003*,\n\016TrendDirection\022\013\n\007Trend",
                "Up\020\001\022\r\n\tTrendDown\020\002**\n\013BuySellType\022\014\n\010Bu" +
                        "yPoint\020\001\022\r\n\tSellPoint\020\002*C\n\tTrendInfo\022\017\n\013" +
                        "TrendInfoUp\020\001\022\021\n\rTrendInfoDown\020\002\022\022\n\016Tre" +
                        "ndInfoShock\020\003B&\n$com.lorneza.app.stock.prot" +
                        "obuf.quote"
        };
        // Receives the finished FileDescriptor and stores it in descriptor. Returning null means
        // no extension registry is supplied.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // The empty array means this descriptor is built without any other file descriptors as
        // dependencies.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        // The message descriptor is the first (and here only) message type in the file.
        internal_static_quote_KlineIndicat_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // These names are matched by reflection to the has, get and set methods of the message and
        // Builder, one per field in field-number order. Renaming a method without changing its
        // name here would break reflective access.
        internal_static_quote_KlineIndicat_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_quote_KlineIndicat_descriptor,
                new String[]{"Indicattype", "Time", "Direction", "BuySell", "Price", "TargetProfitPrice", "StopLossPrice", "Id", "TrendValue",});
    }
}

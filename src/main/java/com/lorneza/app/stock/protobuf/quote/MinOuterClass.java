/*
 * Defines a protocol buffer message of eight optional numeric fields (two doubles and six 64-bit
 * integers), with parsers, wire serialization and a mutable Builder. Each field's presence is one
 * bit in bitField0_. Parsing or a setter sets the bit, and the has methods, writeTo and
 * getSerializedSize read it, so only present fields are written. Parsing runs through PARSER into
 * the private stream constructor. Building runs through Builder.buildPartial into the private
 * builder constructor. The static block at the end builds the file descriptor and the field
 * accessor table, which the library uses for reflective field access.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MinOuterClass {

  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
  }

  /**
   * Read-only view shared by Min and its Builder, so code can read either one. Each has method
   * reports the field's presence bit. Each getter returns the stored value, which is zero when the
   * field is absent.
   */
  public interface MinOrBuilder extends MessageOrBuilder {

    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();

    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /**
     * <code>optional int64 Time = 2;</code>
     */
    boolean hasTime();

    /**
     * <code>optional int64 Time = 2;</code>
     */
    long getTime();

    /**
     * <code>optional double Price = 3;</code>
     */
    boolean hasPrice();

    /**
     * <code>optional double Price = 3;</code>
     */
    double getPrice();

    /**
     * <code>optional int64 Volume = 4;</code>
     */
    boolean hasVolume();

    /**
     * <code>optional int64 Volume = 4;</code>
     */
    long getVolume();

    /**
     * <code>optional double Amount = 5;</code>
     */
    boolean hasAmount();

    /**
     * <code>optional double Amount = 5;</code>
     */
    double getAmount();

    /**
     * <code>optional int64 TickCount = 6;</code>
     */
    boolean hasTickCount();

    /**
     * <code>optional int64 TickCount = 6;</code>
     */
    long getTickCount();

    /**
     * <code>optional int64 Inner = 7;</code>
     */
    boolean hasInner();

    /**
     * <code>optional int64 Inner = 7;</code>
     */
    long getInner();

    /**
     * <code>optional int64 Outter = 8;</code>
     */
    boolean hasOutter();

    /**
     * <code>optional int64 Outter = 8;</code>
     */
    long getOutter();
  }

  /**
   * Protobuf type {@code quote.Min}
   */
  public static final class Min extends
      GeneratedMessage implements
      MinOrBuilder {

    /**
     * parsePartialFrom builds a new Min per call without checking initialization. The parseFrom
     * wrappers inherited from AbstractParser add that check, and it always passes here because
     * isInitialized returns true.
     */
    public static Parser<Min> PARSER = new AbstractParser<Min>() {
      @Override
      public Min parsePartialFrom(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Min(input, extensionRegistry);
      }
    };
    /**
     * Field numbers form the wire tags matched in the stream constructor: tag = (number << 3) |
     * wire type.
     */
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    public static final int PRICE_FIELD_NUMBER = 3;
    public static final int VOLUME_FIELD_NUMBER = 4;
    public static final int AMOUNT_FIELD_NUMBER = 5;
    public static final int TICKCOUNT_FIELD_NUMBER = 6;
    public static final int INNER_FIELD_NUMBER = 7;
    public static final int OUTTER_FIELD_NUMBER = 8;
    /**
     * Created with the no-init constructor, so unknownFields is the empty set. The static block
     * right below then zeroes the fields through initFields.
     */
    public static final Min defaultInstance = new Min(true);

    static {
      defaultInstance.initFields();
    }

    /**
     * Holds fields read from the wire that no case recognised. writeTo writes them after the known
     * fields, and getSerializedSize counts them, so they survive a parse and re-serialize round
     * trip.
     */
    public final UnknownFieldSet unknownFields;
    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    public long tradingDay_;
    public long time_;
    public double price_;
    public long volume_;
    public double amount_;
    public long tickCount_;
    public long inner_;
    public long outter_;
    /**
     * Presence bits: 0x01 TradingDay, 0x02 Time, 0x04 Price, 0x08 Volume, 0x10 Amount, 0x20
     * TickCount, 0x40 Inner, 0x80 Outter. For example, a message with only TradingDay and Price
     * set holds 0x05.
     */
    public int bitField0_;

    /**
     * Reads tags until end of input (tag 0), or until parseUnknownField returns false. A repeated
     * field number overwrites the earlier value, so the last occurrence wins.
     */
    private Min(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // A Java switch matches by value, not by order, so listing default first does not hide
            // the cases below. A known field number arriving with a different wire type also lands
            // here and is kept as an unknown field.
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 = (1 << 3) | 0, the varint wire type used for int64.
            case 8: {
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            // Tag 16 = (2 << 3) | 0, again a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            // Tag 25 = (3 << 3) | 1, the fixed 64-bit wire type that doubles use.
            case 25: {
              bitField0_ |= 0x00000004;
              price_ = input.readDouble();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              volume_ = input.readInt64();
              break;
            }
            // Tag 41 = (5 << 3) | 1, a fixed 64-bit double.
            case 41: {
              bitField0_ |= 0x00000010;
              amount_ = input.readDouble();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              tickCount_ = input.readInt64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              inner_ = input.readInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              outter_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so that callers such as Builder.mergeFrom can still
        // take the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are rewrapped, so this constructor only throws
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so even a partial message carries the unknown fields
        // gathered so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Takes only the unknown fields from the builder; buildPartial copies the field values and
     * presence bits afterwards.
     */
    private Min(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves all fields and bits at Java defaults. This is the path used for defaultInstance.
     */
    public Min(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Min getDefaultInstance() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return MinOuterClass.internal_static_quote_Min_descriptor;
    }

    /**
     * Every parseFrom overload delegates to PARSER. The byte array and ByteString forms throw
     * InvalidProtocolBufferException; the stream forms throw IOException.
     */
    public static Min parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Min parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Min parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static Min parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Min parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static Min parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then parses exactly that many bytes as one message, so several
     * messages can share one stream.
     */
    public static Min parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static Min parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Min parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }

    public static Min parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    /**
     * mergeFrom copies only the prototype's present fields plus its unknown fields.
     */
    public static Builder newBuilder(
        Min prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * The parent is stored in the builder so that changes made through it can be reported back by
     * onChanged.
     */
    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * These zeros are what the getters return while a field's presence bit is clear.
     */
    private void initFields() {
      tradingDay_ = 0L;
      time_ = 0L;
      price_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
      inner_ = 0L;
      outter_ = 0L;
    }

    public Min getDefaultInstanceForType() {
      return defaultInstance;
    }

    public Parser<Min> getParserForType() {
      return PARSER;
    }

    public boolean hasTradingDay() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public long getTradingDay() {
      return tradingDay_;
    }

    public boolean hasTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public long getTime() {
      return time_;
    }

    public boolean hasPrice() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public double getPrice() {
      return price_;
    }

    public boolean hasVolume() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public long getVolume() {
      return volume_;
    }

    public boolean hasAmount() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public double getAmount() {
      return amount_;
    }

    public boolean hasTickCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public long getTickCount() {
      return tickCount_;
    }

    public boolean hasInner() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public long getInner() {
      return inner_;
    }

    public boolean hasOutter() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public long getOutter() {
      return outter_;
    }

    /**
     * A cache of the isInitialized result: -1 means not yet computed, 1 true, 0 false.
     */
    public byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      // Min has no required fields, so the first call records 1 and every later call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Calls getSerializedSize first so the memoized size is filled before writing. Present fields
     * go out in field-number order, followed by the unknown fields.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, price_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt64(4, volume_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, amount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, tickCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, inner_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt64(8, outter_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed yet. Once set, getSerializedSize returns the stored value without
     * recounting.
     */
    public int memoizedSerializedSize = -1;

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each int64 costs one tag byte plus its varint length. For example, a value of 5 takes 1
        // + 1 = 2 bytes, while any negative value takes 1 + 10 = 11 bytes.
        size += CodedOutputStream
            .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
            .computeInt64Size(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A double always costs 1 tag byte plus 8 fixed bytes, so 9 bytes.
        size += CodedOutputStream
            .computeDoubleSize(3, price_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
            .computeInt64Size(4, volume_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
            .computeDoubleSize(5, amount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
            .computeInt64Size(6, tickCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
            .computeInt64Size(7, inner_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
            .computeInt64Size(8, outter_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;

    /**
     * Java serialization is handed to the superclass's replacement object.
     */
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * ensureFieldAccessorsInitialized binds the descriptor's field names to the accessor methods
     * of Min and Builder the first time it is called.
     */
    public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_quote_Min_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Min.class,
              Builder.class);
    }

    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Protobuf type {@code quote.Min}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        MinOrBuilder {

      /**
       * The builder keeps its own copy of the values and presence bits. buildPartial copies them
       * into a new Min, so changing the builder afterwards does not touch messages already built.
       */
      public int bitField0_;
      public long tradingDay_;
      public long time_;
      public double price_;
      public long volume_;
      public double amount_;
      public long tickCount_;
      public long inner_;
      public long outter_;

      /**
       * maybeForceBuilderInitialization has nothing to set up, because this message holds no
       * nested message fields.
       */
      public Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static final Descriptors.Descriptor getDescriptor() {
        return MinOuterClass.internal_static_quote_Min_descriptor;
      }

      public GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_quote_Min_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Min.class,
                Builder.class);
      }

      public static Builder create() {
        return new Builder();
      }

      /**
       * super.clear() resets the unknown fields. Each field is then zeroed and its presence bit
       * cleared, so every has method returns false afterwards.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        price_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        inner_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        outter_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      /**
       * Builds a partial message and merges it into a fresh builder, so the copy gets exactly the
       * present fields and the unknown fields.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor getDescriptorForType() {
        return MinOuterClass.internal_static_quote_Min_descriptor;
      }

      public Min getDefaultInstanceForType() {
        return Min.getDefaultInstance();
      }

      /**
       * buildPartial's result always passes isInitialized here, so this path returns without
       * throwing.
       */
      public Min build() {
        Min result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied whether or not their bit is set; only the bits decide presence in the
       * result. For example, a builder with bits 0x81 yields a message whose hasTradingDay and
       * hasOutter are true and whose other has methods are false.
       */
      public Min buildPartial() {
        Min result = new Min(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.price_ = price_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.tickCount_ = tickCount_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.inner_ = inner_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.outter_ = outter_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }

      /**
       * A Min goes to the typed merge. Any other Message type falls back to the superclass, which
       * merges field by field using descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Min) {
          return mergeFrom((Min) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Present fields in other overwrite this builder's values; absent ones leave them as they
       * are. For example, if this holds Price 1.5 and other holds Price 2.0 and Volume 10, the
       * result holds Price 2.0 and Volume 10. The default instance has no bits set and no unknown
       * fields, so returning early changes nothing.
       */
      public Builder mergeFrom(Min other) {
        if (other == Min.getDefaultInstance()) {
          return this;
        }
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasPrice()) {
          setPrice(other.getPrice());
        }
        if (other.hasVolume()) {
          setVolume(other.getVolume());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        if (other.hasTickCount()) {
          setTickCount(other.getTickCount());
        }
        if (other.hasInner()) {
          setInner(other.getInner());
        }
        if (other.hasOutter()) {
          setOutter(other.getOutter());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * The merge sits in finally, so when parsing fails, the fields read before the error (taken
       * from the exception's unfinished message) are still merged before the exception propagates.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Min parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Min) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      public long getTradingDay() {
        return tradingDay_;
      }

      /**
       * Each setter marks presence before storing the value, then onChanged notifies any parent
       * builder. Setting a field to 0 still makes it present, so it is serialized.
       */
      public Builder setTradingDay(long value) {
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }

      /**
       * Clearing restores both the zero value and the absent state, so the field is left out of
       * later writes.
       */
      public Builder clearTradingDay() {
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public long getTime() {
        return time_;
      }

      public Builder setTime(long value) {
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }

      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
        time_ = 0L;
        onChanged();
        return this;
      }

      public boolean hasPrice() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }

      public double getPrice() {
        return price_;
      }

      public Builder setPrice(double value) {
        bitField0_ |= 0x00000004;
        price_ = value;
        onChanged();
        return this;
      }

      public Builder clearPrice() {
        bitField0_ = (bitField0_ & ~0x00000004);
        price_ = 0D;
        onChanged();
        return this;
      }

      public boolean hasVolume() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public long getVolume() {
        return volume_;
      }

      public Builder setVolume(long value) {
        bitField0_ |= 0x00000008;
        volume_ = value;
        onChanged();
        return this;
      }

      public Builder clearVolume() {
        bitField0_ = (bitField0_ & ~0x00000008);
        volume_ = 0L;
        onChanged();
        return this;
      }

      public boolean hasAmount() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      public double getAmount() {
        return amount_;
      }

      public Builder setAmount(
          double value) {
        bitField0_ |= 0x00000010;
        amount_ = value;
        onChanged();
        return this;
      }

      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000010);
        amount_ = 0D;
        onChanged();
        return this;
      }

      public boolean hasTickCount() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }

      public long getTickCount() {
        return tickCount_;
      }

      public Builder setTickCount(long value) {
        bitField0_ |= 0x00000020;
        tickCount_ = value;
        onChanged();
        return this;
      }

      public Builder clearTickCount() {
        bitField0_ = (bitField0_ & ~0x00000020);
        tickCount_ = 0L;
        onChanged();
        return this;
      }

      public boolean hasInner() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      public long getInner() {
        return inner_;
      }

      public Builder setInner(long value) {
        bitField0_ |= 0x00000040;
        inner_ = value;
        onChanged();
        return this;
      }

      public Builder clearInner() {
        bitField0_ = (bitField0_ & ~0x00000040);
        inner_ = 0L;
        onChanged();
        return this;
      }

      public boolean hasOutter() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }

      public long getOutter() {
        return outter_;
      }

      public Builder setOutter(long value) {
        bitField0_ |= 0x00000080;
        outter_ = value;
        onChanged();
        return this;
      }

      public Builder clearOutter() {
        bitField0_ = (bitField0_ & ~0x00000080);
        outter_ = 0L;
        onChanged();
        return this;
      }
    }
  }

  /**
   * Returns the file descriptor assigned by the static block below; it is set once that block has
   * run.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static final Descriptors.Descriptor
      internal_static_quote_Min_descriptor;
  public static
  GeneratedMessage.FieldAccessorTable
      internal_static_quote_Min_fieldAccessorTable;
  public static Descriptors.FileDescriptor
      descriptor;

  static {

    // Holds the serialized file descriptor that the library parses at class load.
    String[] descriptorData = {
        "\n\017quote/min.proto\022\005quote\"\210\001\n\003Min\022\022\n\nT"
            + "radingDay\030\001 \001(\003\022\014\n\004Time\030\002 \001(\003\022\r\n\005Price"
            + "\030\003 \001(\001\022\016\n\006Volume\030\004 \001(\003\022\016\n\006Amount\030\005 \001(\001"
            + "\022\021\n\tTickCount\030\006 \001(\003\022\r\n\005Inner\030\007 \001(\003\022\016\n\006Ou"
            + "tter\030\010 \001(\003B&\n$com.lorneza.app.stock.protob"
            + "uf.quote"
    };
    // The library calls this callback with the parsed root, and the callback stores it in
    // descriptor before the lookups below read it. Returning null means no extensions are
    // registered.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty array means this descriptor is built with no dependency files.
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
            }, assigner);
    // Min is taken as the first message type of the file.
    internal_static_quote_Min_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The names are in field-number order and must match the descriptor's field names. The table
    // uses them to find accessors such as getTradingDay and setTradingDay.
    internal_static_quote_Min_fieldAccessorTable = new
        GeneratedMessage.FieldAccessorTable(
        internal_static_quote_Min_descriptor,
        new String[] {"TradingDay", "Time", "Price", "Volume", "Amount", "TickCount",
            "Inner", "Outter"});
  }
}

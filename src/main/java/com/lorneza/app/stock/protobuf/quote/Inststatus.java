/*
 * Defines an instrument-status enum with twenty-one wire numbers and a message, InstStatus, whose
 * single required field carries one of those statuses, plus the descriptor state the protobuf
 * runtime needs for reflection. Bytes enter through the static parseFrom methods, which forward to
 * PARSER and its private parsing constructor; that constructor fills statusType_ and its presence
 * bit, and keeps any data it does not recognise as unknown fields. Builder tracks the same
 * presence bit through its set, clear and merge methods, and copies it into an immutable
 * InstStatus in buildPartial. The outer static block must run before any descriptor lookup. It
 * builds the file descriptor from embedded serialized data, then the message descriptor and the
 * field accessor table that both InstStatus and Builder read.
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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holds the file-level descriptor state shared by the enum and the message; the descriptor fields
 * are set in the static block at the end and read by each getDescriptor method.
 */
public final class Inststatus {
  /**
   * Has an empty body, so the registry passed in is left unchanged; this schema declares no
   * extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Protobuf enum {@code quote.TypeInstStatus}
   */
  public enum TypeInstStatus
      implements ProtocolMessageEnum {
    /**
     * <code>TypeInst_Trade_Invalid = 1;</code>
     */
    TypeInst_Trade_Invalid(0, 1),
    /**
     * <code>TypeInst_Trade_Start = 2;</code>
     */
    TypeInst_Trade_Start(1, 2),
    /**
     * <code>TypeInst_Trade_Ing = 3;</code>
     */
    TypeInst_Trade_Ing(2, 3),
    /**
     * <code>TypeInst_Trade_Close = 4;</code>
     */
    TypeInst_Trade_Close(3, 4),
    /**
     * <code>TypeInst_Trade_Rest = 5;</code>
     */
    TypeInst_Trade_Rest(4, 5),
    /**
     * <code>TypeInst_Trade_Halted = 6;</code>
     */
    TypeInst_Trade_Halted(5, 6),
    /**
     * <code>TypeInst_Trade_OpenAuction = 7;</code>
     */
    TypeInst_Trade_OpenAuction(6, 7),
    /**
     * <code>TypeInst_Trade_VolatilityAuction = 8;</code>
     */
    TypeInst_Trade_VolatilityAuction(7, 8),
    /**
     * <code>TypeInst_Trade_IntradayAuction = 9;</code>
     */
    TypeInst_Trade_IntradayAuction(8, 9),
    /**
     * <code>TypeInst_Trade_ClosingAuction = 10;</code>
     */
    TypeInst_Trade_ClosingAuction(9, 10),
    /**
     * <code>TypeInst_Trade_NoActiveSession = 11;</code>
     */
    TypeInst_Trade_NoActiveSession(10, 11),
    /**
     * <code>TypeInst_Trade_PreMarket = 12;</code>
     */
    TypeInst_Trade_PreMarket(11, 12),
    /**
     * <code>TypeInst_Trade_PostMarket = 13;</code>
     */
    TypeInst_Trade_PostMarket(12, 13),
    /**
     * <code>TypeInst_Trade_IntradayClose = 14;</code>
     */
    TypeInst_Trade_IntradayClose(13, 14),
    /**
     * <code>TypeInst_Trade_QuotationOnly = 15;</code>
     */
    TypeInst_Trade_QuotationOnly(14, 15),
    /**
     * <code>TypeInst_Trade_Halted_OneHour = 16;</code>
     */
    TypeInst_Trade_Halted_OneHour(15, 16),
    /**
     * <code>TypeInst_Trade_Halted_OneDay = 17;</code>
     */
    TypeInst_Trade_Halted_OneDay(16, 17),
    /**
     * <code>TypeInst_Trade_Halted_Continuity = 18;</code>
     */
    TypeInst_Trade_Halted_Continuity(17, 18),
    /**
     * <code>TypeInst_Trade_Halted_Middle = 19;</code>
     */
    TypeInst_Trade_Halted_Middle(18, 19),
    /**
     * <code>TypeInst_Trade_Halted_HalfDay = 20;</code>
     */
    TypeInst_Trade_Halted_HalfDay(19, 20),
    /**
     * <code>TypeInst_Trade_Pause = 21;</code>
     */
    TypeInst_Trade_Pause(20, 21),
    /**
     * Each constant carries two numbers: its 0-based position, used to index descriptor lists, and
     * its wire number, which here is always the position plus one (e.g. TypeInst_Trade_Halted is
     * index 5, value 6).
     */
    ;

    /**
     * <code>TypeInst_Trade_Invalid = 1;</code>
     */
    public static final int TypeInst_Trade_Invalid_VALUE = 1;
    /**
     * <code>TypeInst_Trade_Start = 2;</code>
     */
    public static final int TypeInst_Trade_Start_VALUE = 2;
    /**
     * <code>TypeInst_Trade_Ing = 3;</code>
     */
    public static final int TypeInst_Trade_Ing_VALUE = 3;
    /**
     * <code>TypeInst_Trade_Close = 4;</code>
     */
    public static final int TypeInst_Trade_Close_VALUE = 4;
    /**
     * <code>TypeInst_Trade_Rest = 5;</code>
     */
    public static final int TypeInst_Trade_Rest_VALUE = 5;
    /**
     * <code>TypeInst_Trade_Halted = 6;</code>
     */
    public static final int TypeInst_Trade_Halted_VALUE = 6;
    /**
     * <code>TypeInst_Trade_OpenAuction = 7;</code>
     */
    public static final int TypeInst_Trade_OpenAuction_VALUE = 7;
    /**
     * <code>TypeInst_Trade_VolatilityAuction = 8;</code>
     */
    public static final int TypeInst_Trade_VolatilityAuction_VALUE = 8;
    /**
     * <code>TypeInst_Trade_IntradayAuction = 9;</code>
     */
    public static final int TypeInst_Trade_IntradayAuction_VALUE = 9;
    /**
     * <code>TypeInst_Trade_ClosingAuction = 10;</code>
     */
    public static final int TypeInst_Trade_ClosingAuction_VALUE = 10;
    /**
     * <code>TypeInst_Trade_NoActiveSession = 11;</code>
     */
    public static final int TypeInst_Trade_NoActiveSession_VALUE = 11;
    /**
     * <code>TypeInst_Trade_PreMarket = 12;</code>
     */
    public static final int TypeInst_Trade_PreMarket_VALUE = 12;
    /**
     * <code>TypeInst_Trade_PostMarket = 13;</code>
     */
    public static final int TypeInst_Trade_PostMarket_VALUE = 13;
    /**
     * <code>TypeInst_Trade_IntradayClose = 14;</code>
     */
    public static final int TypeInst_Trade_IntradayClose_VALUE = 14;
    /**
     * <code>TypeInst_Trade_QuotationOnly = 15;</code>
     */
    public static final int TypeInst_Trade_QuotationOnly_VALUE = 15;
    /**
     * <code>TypeInst_Trade_Halted_OneHour = 16;</code>
     */
    public static final int TypeInst_Trade_Halted_OneHour_VALUE = 16;
    /**
     * <code>TypeInst_Trade_Halted_OneDay = 17;</code>
     */
    public static final int TypeInst_Trade_Halted_OneDay_VALUE = 17;
    /**
     * <code>TypeInst_Trade_Halted_Continuity = 18;</code>
     */
    public static final int TypeInst_Trade_Halted_Continuity_VALUE = 18;
    /**
     * <code>TypeInst_Trade_Halted_Middle = 19;</code>
     */
    public static final int TypeInst_Trade_Halted_Middle_VALUE = 19;
    /**
     * <code>TypeInst_Trade_Halted_HalfDay = 20;</code>
     */
    public static final int TypeInst_Trade_Halted_HalfDay_VALUE = 20;
    /**
     * <code>TypeInst_Trade_Pause = 21;</code>
     */
    public static final int TypeInst_Trade_Pause_VALUE = 21;


    /**
     * Returns the wire number, not the position; e.g. TypeInst_Trade_Pause gives 21 although its
     * index is 20.
     */
    public final int getNumber() { return value; }

    /**
     * Maps a wire number back to its constant; any number outside 1..21, including 0 and
     * negatives, yields null rather than an exception, and the parser relies on that null to
     * divert unknown values into the unknown-field set.
     */
    public static TypeInstStatus valueOf(int value) {
      switch (value) {
        case 1: return TypeInst_Trade_Invalid;
        case 2: return TypeInst_Trade_Start;
        case 3: return TypeInst_Trade_Ing;
        case 4: return TypeInst_Trade_Close;
        case 5: return TypeInst_Trade_Rest;
        case 6: return TypeInst_Trade_Halted;
        case 7: return TypeInst_Trade_OpenAuction;
        case 8: return TypeInst_Trade_VolatilityAuction;
        case 9: return TypeInst_Trade_IntradayAuction;
        case 10: return TypeInst_Trade_ClosingAuction;
        case 11: return TypeInst_Trade_NoActiveSession;
        case 12: return TypeInst_Trade_PreMarket;
        case 13: return TypeInst_Trade_PostMarket;
        case 14: return TypeInst_Trade_IntradayClose;
        case 15: return TypeInst_Trade_QuotationOnly;
        case 16: return TypeInst_Trade_Halted_OneHour;
        case 17: return TypeInst_Trade_Halted_OneDay;
        case 18: return TypeInst_Trade_Halted_Continuity;
        case 19: return TypeInst_Trade_Halted_Middle;
        case 20: return TypeInst_Trade_Halted_HalfDay;
        case 21: return TypeInst_Trade_Pause;
        default: return null;
      }
    }

    /**
     * Returns the shared number-to-constant lookup; its lookups go through valueOf(int), so they
     * also give null for unknown numbers.
     */
    public static Internal.EnumLiteMap<TypeInstStatus>
        internalGetValueMap() {
      return internalValueMap;
    }
    public static Internal.EnumLiteMap<TypeInstStatus>
        internalValueMap =
          new Internal.EnumLiteMap<TypeInstStatus>() {
            public TypeInstStatus findValueByNumber(int number) {
              return TypeInstStatus.valueOf(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses the 0-based index, not the wire number, to pick the entry from the descriptor's value
      // list, so the declaration order of the constants must match the schema's value order.
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum declared in the file descriptor, so it depends on the outer class's
      // static block having built that descriptor.
      return com.lorneza.app.stock.protobuf.quote.Inststatus.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Constants in declaration order, indexed by descriptor index in valueOf(EnumValueDescriptor).
     */
    public static final TypeInstStatus[] VALUES = values();

    public static TypeInstStatus valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects descriptors from any other enum type, because their indexes would point at
      // unrelated constants here.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Descriptor index equals the position in VALUES; e.g. index 5 returns
      // TypeInst_Trade_Halted.
      return VALUES[desc.getIndex()];
    }

    /**
     * Position within the enum descriptor, starting at 0.
     */
    public final int index;
    /**
     * Wire number written to and read from the stream.
     */
    public final int value;

    private TypeInstStatus(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code quote.InstStatus}
   */
  public static final class InstStatus extends
      GeneratedMessage implements InstStatusOrBuilder {
    // Use InstStatus.newBuilder() to construct.
    private InstStatus(GeneratedMessage.Builder<?> builder) {
      super(builder);
      // Takes the unknown fields collected by the builder, so they survive into the built message
      // and are written back out by writeTo.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Creates a message with no field marked set and an empty unknown-field set; the static block
     * below uses it for the default instance.
     */
    public InstStatus(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared empty message: its field holds TypeInst_Trade_Invalid but the presence bit is clear,
     * so hasStatusType and isInitialized both return false.
     */
    public static final InstStatus defaultInstance;
    public static InstStatus getDefaultInstance() {
      return defaultInstance;
    }

    public InstStatus getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Wire data this schema does not recognise, plus enum numbers outside the known range; writeTo
     * emits them after the known field.
     */
    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    private InstStatus(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Sets the default first, so a stream without field 1 still leaves TypeInst_Trade_Invalid in
      // statusType_ with the presence bit clear.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of input, which ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Stores any other tag in the unknown-field set; it returns false on an end-group
              // tag, which also stops parsing.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field number 1 with varint wire type: (1 << 3) | 0 = 8.
            case 8: {
              int rawValue = input.readEnum();
              TypeInstStatus value = TypeInstStatus.valueOf(rawValue);
              // A number valueOf does not know, such as 22, is kept as an unknown varint under
              // field 1 rather than dropped, so re-serialising preserves it; the field itself
              // stays unset and the required check then fails.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                // Marks field 1 as present; hasStatusType, writeTo and getSerializedSize read this
                // bit.
                bitField0_ |= 0x00000001;
                statusType_ = value;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches what has been read so far, so callers such as Builder.mergeFrom can recover the
        // partial message.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped, so parse errors reach callers as
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so the unfinished message attached to an exception
        // also carries the unknown fields read before the error.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.lorneza.app.stock.protobuf.quote.Inststatus.internal_static_quote_InstStatus_descriptor;
    }

    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the accessor table to this class and Builder on first use, matching the field name
      // StatusType to the hasStatusType, getStatusType and setStatusType methods by reflection.
      return com.lorneza.app.stock.protobuf.quote.Inststatus.internal_static_quote_InstStatus_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstStatus.class, Builder.class);
    }

    /**
     * Shared parser behind every static parseFrom method and Builder.mergeFrom; parsePartialFrom
     * skips the required-field check, while the AbstractParser parseFrom methods apply it and
     * throw when StatusType is missing.
     */
    public static Parser<InstStatus> PARSER =
        new AbstractParser<InstStatus>() {
      public InstStatus parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new InstStatus(input, extensionRegistry);
      }
    };

    @Override
    public Parser<InstStatus> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the message's fields; bit 0x1 means StatusType was set.
     */
    public int bitField0_;
    // required .quote.TypeInstStatus StatusType = 1;
    public static final int STATUSTYPE_FIELD_NUMBER = 1;
    /**
     * Holds TypeInst_Trade_Invalid by default, so a non-null value alone does not mean the field
     * was set; check hasStatusType.
     */
    public TypeInstStatus statusType_;
    /**
     * <code>required .quote.TypeInstStatus StatusType = 1;</code>
     */
    public boolean hasStatusType() {
      // E.g. a bitField0_ of 1 gives true and 0 gives false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required .quote.TypeInstStatus StatusType = 1;</code>
     */
    public TypeInstStatus getStatusType() {
      return statusType_;
    }

    private void initFields() {
      // Gives statusType_ its default; the parsing constructor calls it before reading, and the
      // static block calls it for the default instance.
      statusType_ = TypeInstStatus.TypeInst_Trade_Invalid;
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 required field missing, 1 complete; caching
     * holds because a built message does not change.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // StatusType is the only required field, so its presence alone decides the answer.
      if (!hasStatusType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called first so the size is cached before bytes are written; the returned value is not
      // used here.
      getSerializedSize();
      // Writes field 1 only when its presence bit is set, so an unset field costs no bytes even
      // though statusType_ holds a default.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, statusType_.getNumber());
      }
      // Unknown fields, including unrecognised enum numbers kept by the parser, are written after
      // the known field.
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached result of getSerializedSize; -1 means not yet computed.
     */
    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag byte plus varint value; e.g. TypeInst_Trade_Halted (6) takes one tag byte and one
        // value byte, 2 bytes in all, and each number up to 21 fits in one varint byte.
        size += CodedOutputStream
          .computeEnumSize(1, statusType_.getNumber());
      }
      // With no unknown fields the total stays at the field's size, e.g. 2 bytes; a message with
      // nothing set serialises to 0 bytes.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      // Delegates Java serialisation to GeneratedMessage's replacement object.
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload forwards to PARSER, differing only in input source and extension
     * registry.
     */
    public static InstStatus parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstStatus parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static InstStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message, so several messages can share one stream.
     */
    public static InstStatus parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static InstStatus parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static InstStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static InstStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * New builders start with StatusType unset and statusType_ at TypeInst_Trade_Invalid.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set field and unknown fields into a fresh builder; an unset
     * StatusType stays unset.
     */
    public static Builder newBuilder(InstStatus prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      // Ties the builder to a parent builder, so its changes are reported upward through
      // onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.InstStatus}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements InstStatusOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return com.lorneza.app.stock.protobuf.quote.Inststatus.internal_static_quote_InstStatus_descriptor;
      }

      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.lorneza.app.stock.protobuf.quote.Inststatus.internal_static_quote_InstStatus_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstStatus.class, Builder.class);
      }

      // Construct using com.lorneza.app.stock.protobuf.quote.Inststatus.InstStatus.newBuilder()
      public Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The message has no nested message fields, so there are no field builders to create even
        // when alwaysUseFieldBuilders is on.
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * Resets the value and the presence bit together, leaving the builder in the same state as a
       * new one.
       */
      public Builder clear() {
        super.clear();
        statusType_ = TypeInstStatus.TypeInst_Trade_Invalid;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        // Copies through buildPartial, so cloning works even while the required field is still
        // unset.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.lorneza.app.stock.protobuf.quote.Inststatus.internal_static_quote_InstStatus_descriptor;
      }

      public InstStatus getDefaultInstanceForType() {
        return InstStatus.getDefaultInstance();
      }

      public InstStatus build() {
        InstStatus result = buildPartial();
        // Throws when StatusType was never set; buildPartial is the variant that skips this check.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public InstStatus buildPartial() {
        InstStatus result = new InstStatus(this);
        // Copies the presence bit separately from the value, so the built message reports
        // hasStatusType exactly as the builder did.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied even when unset, so the message then holds TypeInst_Trade_Invalid.
        result.statusType_ = statusType_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        // Another InstStatus takes the typed path below; any other message type goes through the
        // reflective merge in the superclass.
        if (other instanceof InstStatus) {
          return mergeFrom((InstStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(InstStatus other) {
        // Merging the default instance changes nothing, so it returns early; this is an identity
        // check, not an equality check.
        if (other == InstStatus.getDefaultInstance()) return this;
        // Only a set field overwrites; an unset StatusType in other leaves this builder's value
        // alone.
        if (other.hasStatusType()) {
          setStatusType(other.getStatusType());
        }
        // Unknown fields from both sides are combined rather than replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Unlike the message, the builder does not cache this answer, because its fields can still
       * change.
       */
      public final boolean isInitialized() {
        if (!hasStatusType()) {
          
          return false;
        }
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        InstStatus parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the partial message is taken from the exception and merged in the
          // finally block before the exception propagates, so fields read before the error are
          // kept.
          parsedMessage = (InstStatus) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence bits, same layout as the message's: 0x1 means StatusType set.
       */
      public int bitField0_;

      // required .quote.TypeInstStatus StatusType = 1;
      public TypeInstStatus statusType_ = TypeInstStatus.TypeInst_Trade_Invalid;
      /**
       * <code>required .quote.TypeInstStatus StatusType = 1;</code>
       */
      public boolean hasStatusType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required .quote.TypeInstStatus StatusType = 1;</code>
       */
      public TypeInstStatus getStatusType() {
        return statusType_;
      }
      /**
       * <code>required .quote.TypeInstStatus StatusType = 1;</code>
       */
      public Builder setStatusType(TypeInstStatus value) {
        // Rejects null so statusType_ is never null; writeTo and getSerializedSize call getNumber
        // on it.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        statusType_ = value;
        // Notifies a parent builder, if any, that this builder changed.
        onChanged();
        return this;
      }
      /**
       * <code>required .quote.TypeInstStatus StatusType = 1;</code>
       */
      public Builder clearStatusType() {
        // Clears presence before restoring the default, leaving the builder as if StatusType had
        // never been set.
        bitField0_ = (bitField0_ & ~0x00000001);
        statusType_ = TypeInstStatus.TypeInst_Trade_Invalid;
        onChanged();
        return this;
      }
    }

    static {
      // Built without parsing and then given defaults; its presence bit stays clear, so build() on
      // a builder in this same state would throw.
      defaultInstance = new InstStatus(true);
      defaultInstance.initFields();
    }
  }

  public interface InstStatusOrBuilder
      extends MessageOrBuilder {

    // required .quote.TypeInstStatus StatusType = 1;
    /**
     * <code>required .quote.TypeInstStatus StatusType = 1;</code>
     */
    boolean hasStatusType();
    /**
     * <code>required .quote.TypeInstStatus StatusType = 1;</code>
     */
    TypeInstStatus getStatusType();
  }
  /**
   * Message descriptor and accessor table, both assigned in the static block below and read by
   * InstStatus and its Builder.
   */
  public static final Descriptors.Descriptor
    internal_static_quote_InstStatus_descriptor;
  public static
    GeneratedMessage.FieldAccessorTable
      internal_static_quote_InstStatus_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  public static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this file, split across string pieces and passed to the runtime as is;
    // the enum and message lookups above take their types by position from what it describes.
    String[] descriptorData = {
      "\n\026quote/inststatus.proto\022\005quote\"7\n\nInstS" +
      "tatus\022)\n\nStatusType\030\001 \002(\0162\025.quote.TypeI" +
      "nstStatus*\250\005\n\016TypeInstStatus\022\032\n\026TypeInst" +
      "_Trade_Invalid\020\001\022\030\n\024TypeInst_Trade_Start" +
      "\020\002\022\026\n\022TypeInst_Trade_Ing\020\003\022\030\n\024TypeInst_T" +
      "rade_Close\020\004\022\027\n\023TypeInst_Trade_Rest\020\005\022\031\n" +
      "\025TypeInst_Trade_Halted\020\006\022\036\n\032TypeInst_Tra" +
      "de_OpenAuction\020\007\022$\n TypeInst_Trade_Volat" +
      "ilityAuction\020\010\022\"\n\036TypeInst_Trade_Intrada" +
      "yAuction\020\t\022!\n\035TypeInst_Trade_ClosingAucti",
      "on\020\n\022\"\n\036TypeInst_Trade_NoActiveSession\020\013\022" +
      "\034\n\030TypeInst_Trade_PreMarket\020\014\022\035\n\031TypeIns" +
      "t_Trade_PostMarket\020\r\022 \n\034TypeInst_Trade_I" +
      "ntradayClose\020\016\022 \n\034TypeInst_Trade_Quotati" +
      "onOnly\020\017\022!\n\035TypeInst_Trade_Halted_OneHour" +
      "\020\020\022 \n\034TypeInst_Trade_Halted_OneDay\020\021\022$\n " +
      "TypeInst_Trade_Halted_Continuity\020\022\022 \n\034Ty" +
      "peInst_Trade_Halted_Middle\020\023\022!\n\035TypeInst" +
      "_Trade_Halted_HalfDay\020\024\022\030\n\024TypeInst_Trad" +
      "e_Pause\020\025B&\n$com.lorneza.app.stock.protob",
      "uf.quote"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // The runtime calls back with the built file descriptor, and storing it here is what
            // gives getDescriptor a non-null result; returning null registers no extensions.
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor with no dependency files, then invokes the assigner above.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Runs after the build so getDescriptor is set; the first message type in the file is the one
    // InstStatus describes.
    internal_static_quote_InstStatus_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Field names listed here must match the accessor method suffixes; StatusType maps to
    // getStatusType, hasStatusType and setStatusType.
    internal_static_quote_InstStatus_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_quote_InstStatus_descriptor,
        new String[] { "StatusType", });
  }
}

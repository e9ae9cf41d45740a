package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessage;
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

public final class AuthOuterClass {
    public static final Descriptors.Descriptor internal_static_quote_Auth_descriptor;
    public static GeneratedMessage.FieldAccessorTable internal_static_quote_Auth_fieldAccessorTable;
    public static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0010quote/auth.proto\u0012\u0005quote\"6\n\u0004Auth\u0012\r\n"
                + "\u0005Token\u0018\u0001 \u0002(\t\u0012\u000b\n\u0003Tag\u0018\u0002 \u0001(\t\u0012\u0012"
                + "\n\nExpireTime\u0018\u0003 \u0001(\u0003B#\n!com.fdzq.ap"
                + "p.stock.protobuf.quote"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        AuthOuterClass.descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        internal_static_quote_Auth_descriptor =
                AuthOuterClass.getDescriptor().getMessageTypes().get(0);
        AuthOuterClass.internal_static_quote_Auth_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_quote_Auth_descriptor,
                new java.lang.String[]{"Token", "Tag", "ExpireTime",});
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return AuthOuterClass.descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public interface AuthOrBuilder extends MessageOrBuilder {
        boolean hasToken();

        String getToken();

        ByteString getTokenBytes();

        boolean hasTag();

        String getTag();

        ByteString getTagBytes();

        boolean hasExpireTime();

        long getExpireTime();

    }

    public static final class Auth extends GeneratedMessage
            implements AuthOrBuilder {
        public static final int EXPIRETIME_FIELD_NUMBER = 3;
        public static final int TAG_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 1;
        public static final long serialVersionUID = 0L;
        public static Parser<Auth> PARSER = new AbstractParser<Auth>() {
            @Override
            public Auth parsePartialFrom(CodedInputStream input,
                                         ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Auth(input, extensionRegistry);
            }
        };
        public static final Auth defaultInstance;
        public final UnknownFieldSet unknownFields;
        public int bitField0_;
        public byte memoizedIsInitialized = -1;
        public int memoizedSerializedSize = -1;
        public Object token_;
        public Object tag_;
        public long expireTime_;

        private Auth(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public Auth(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Auth getDefaultInstance() {
            return Auth.defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AuthOuterClass.internal_static_quote_Auth_descriptor;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(Auth prototype) {
            return Auth.newBuilder().mergeFrom(prototype);
        }

        public static Auth parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return Auth.PARSER.parseFrom(data);
        }

        public static Auth parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Auth.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Auth parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return Auth.PARSER.parseFrom(data);
        }

        public static Auth parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return Auth.PARSER.parseFrom(data, extensionRegistry);
        }

        public static Auth parseFrom(InputStream input) throws IOException {
            return Auth.PARSER.parseFrom(input);
        }

        public static Auth parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return Auth.PARSER.parseFrom(input, extensionRegistry);
        }

        public static Auth parseDelimitedFrom(InputStream input)
                throws IOException {
            return Auth.PARSER.parseDelimitedFrom(input);
        }

        public static Auth parseDelimitedFrom(InputStream input,
                                              ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return Auth.PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Auth parseFrom(CodedInputStream input) throws IOException {
            return Auth.PARSER.parseFrom(input);
        }

        public static Auth parseFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
            return Auth.PARSER.parseFrom(input, extensionRegistry);
        }

        private void initFields() {
            this.token_ = "";
            this.tag_ = "";
            this.expireTime_ = 0L;
        }

        @Override
        public boolean hasToken() {
            return (this.bitField0_ & 0x00000001) == 1;
        }

        @Override
        public String getToken() {
            Object ref = this.token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.token_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getTokenBytes() {
            Object ref = this.token_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasTag() {
            return (this.bitField0_ & 0x00000002) == 2;
        }

        @Override
        public String getTag() {
            Object ref = this.tag_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.tag_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getTagBytes() {
            Object ref = this.tag_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.tag_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasExpireTime() {
            return (this.bitField0_ & 0x00000004) == 4;
        }

        @Override
        public long getExpireTime() {
            return this.expireTime_;
        }

        @Override
        public Parser<Auth> getParserForType() {
            return Auth.PARSER;
        }

        private Auth(CodedInputStream input,
                     ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.initFields();
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 0x00000001;
                            this.token_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 0x00000002;
                            this.tag_ = bs;
                            break;
                        }
                        case 24: {
                            this.bitField0_ |= 0x00000004;
                            this.expireTime_ = input.readInt64();
                            break;
                        }
                        default: {
                            if (this.parseUnknownField(input,
                                    unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(
                        this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return AuthOuterClass.internal_static_quote_Auth_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(Auth.class, Builder.class);
        }

        @Override
        public Auth getDefaultInstanceForType() {
            return Auth.defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!this.hasToken()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((this.bitField0_ & 0x00000001) == 1) {
                size += CodedOutputStream.computeBytesSize(1, this.getTokenBytes());
            }
            if ((this.bitField0_ & 0x00000002) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.getTagBytes());
            }
            if ((this.bitField0_ & 0x00000004) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.expireTime_);
            }
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Builder newBuilderForType() {
            return Auth.newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return Auth.newBuilder(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 0x00000001) == 1) {
                output.writeBytes(1, this.getTokenBytes());
            }
            if ((this.bitField0_ & 0x00000002) == 2) {
                output.writeBytes(2, this.getTagBytes());
            }
            if ((this.bitField0_ & 0x00000004) == 4) {
                output.writeInt64(3, this.expireTime_);
            }
            this.getUnknownFields().writeTo(output);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        static {
            defaultInstance = new Auth(true);
            Auth.defaultInstance.initFields();
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements AuthOrBuilder {
            public int bitField0_;
            public Object token_ = "";
            public Object tag_ = "";
            public long expireTime_;

            public Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            public static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return AuthOuterClass.internal_static_quote_Auth_descriptor;
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return AuthOuterClass.internal_static_quote_Auth_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(Auth.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.token_ = "";
                this.bitField0_ &= ~0x00000001;
                this.tag_ = "";
                this.bitField0_ &= ~0x00000002;
                this.expireTime_ = 0L;
                this.bitField0_ &= ~0x00000004;
                return this;
            }

            @Override
            public Builder clone() {
                return Builder.create().mergeFrom(this.buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AuthOuterClass.internal_static_quote_Auth_descriptor;
            }

            @Override
            public Auth getDefaultInstanceForType() {
                return Auth.getDefaultInstance();
            }

            @Override
            public Auth build() {
                Auth result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(
                            result);
                }
                return result;
            }

            @Override
            public Auth buildPartial() {
                Auth result = new Auth(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x00000001) == 1) {
                    to_bitField0_ |= 0x00000001;
                }
                result.token_ = this.token_;
                if ((from_bitField0_ & 0x00000002) == 2) {
                    to_bitField0_ |= 0x00000002;
                }
                result.tag_ = this.tag_;
                if ((from_bitField0_ & 0x00000004) == 4) {
                    to_bitField0_ |= 0x00000004;
                }
                result.expireTime_ = this.expireTime_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Auth) {
                    return this.mergeFrom((Auth) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Auth other) {
                if (other == Auth.getDefaultInstance()) {
                    return this;
                }
                if (other.hasToken()) {
                    this.bitField0_ |= 0x00000001;
                    this.token_ = other.token_;
                    this.onChanged();
                }
                if (other.hasTag()) {
                    this.bitField0_ |= 0x00000002;
                    this.tag_ = other.tag_;
                    this.onChanged();
                }
                if (other.hasExpireTime()) {
                    this.setExpireTime(other.getExpireTime());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!this.hasToken()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                Auth parsedMessage = null;
                try {
                    parsedMessage = Auth.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Auth) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasToken() {
                return (this.bitField0_ & 0x00000001) == 1;
            }

            @Override
            public String getToken() {
                Object ref = this.token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.token_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getTokenBytes() {
                Object ref = this.token_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.token_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearToken() {
                this.bitField0_ &= ~0x00000001;
                this.token_ = Auth.getDefaultInstance().getToken();
                this.onChanged();
                return this;
            }

            public Builder setTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.token_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasTag() {
                return (this.bitField0_ & 0x00000002) == 2;
            }

            @Override
            public String getTag() {
                Object ref = this.tag_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.tag_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getTagBytes() {
                Object ref = this.tag_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.tag_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setTag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000002;
                this.tag_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearTag() {
                this.bitField0_ &= ~0x00000002;
                this.tag_ = Auth.getDefaultInstance().getTag();
                this.onChanged();
                return this;
            }

            public Builder setTagBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000002;
                this.tag_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasExpireTime() {
                return (this.bitField0_ & 0x00000004) == 4;
            }

            @Override
            public long getExpireTime() {
                return this.expireTime_;
            }

            public Builder setExpireTime(long value) {
                this.bitField0_ |= 0x00000004;
                this.expireTime_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearExpireTime() {
                this.bitField0_ &= ~0x00000004;
                this.expireTime_ = 0L;
                this.onChanged();
                return this;
            }

        }

    }

}
